/*
 * Each service the home screen starts is run as CopyZipService until none remain. The test then
 * waits in real time, idles the looper and draws 60 frames with HomeTest.frames before drawing the
 * decor view once more into a PNG. The qualifiers fix a 360x640 dp xhdpi screen, which is 720x1280
 * pixels. The slide timer is cancelled last.
 */
package com.renvolix.drawingsketch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the host runs the real MainActivity (and the CopyZipService it starts on first
 * launch), lets it settle and writes the home screen to target/home.png.
 * Run: mvn -B -o test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent service;
        // Draining the queue runs every started service, each one built as CopyZipService whatever
        // its component.
        while ((service = shadowOf(home).getNextStartedService()) != null) {
            Robolectric.buildService(CopyZipService.class, service).create().destroy();
        }
        // The real sleep gives wall-clock work, such as the slide timer, time to run before the
        // looper is idled.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        HomeTest.frames(home, 60);

        View screen = home.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and mkdirs creates target if it is
        // missing.
        File png = new File("target", "home.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Cancelling the timer stops its thread once the image is written.
        home.timer.cancel();
        System.out.println("Home screen written to " + png.getAbsolutePath());
    }
}
