/*
 * Robolectric tests for the home screen, MainActivity. They cover the slide pager that advances on
 * its own and its moving dot, the slide timer ending when the activity is destroyed, the
 * first-launch CopyZipService that unpacks bundled packs, the rating dialog that back opens, and
 * the privacy policy screen. The main looper runs only when a test advances it, through settle or
 * idle. The helpers home, settle, frames and text are shared with the other tests, and StartApp
 * reuses frames.
 */
package com.renvolix.drawingsketch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hsalf.smilerating.SmileRating;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * setup drives the activity through create, start and resume and makes it visible, so each
     * call returns a fresh, laid-out home screen.
     */
    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Moves the main looper's clock forward by ms and runs every message that falls due in that
     * span, so delayed posts fire without real waiting.
     */
    static void settle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // the host has no display: draw frames as the screen would, which also runs scrolls and springs
    static void frames(MainActivity a, int n) {
        // The canvas is sized from the decor view, so the window must already be laid out, as
        // home() leaves it.
        View screen = a.getWindow().getDecorView();
        Canvas c = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < n; i++) {
            // 16 ms is about one 60 Hz frame, so 60 frames advance about 960 ms of looper time.
            settle(16);
            screen.draw(c);
        }
    }

    static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        // A TextView ends the recursion, so text inside a TextView subclass is taken as a whole,
        // and views that are neither add nothing.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(text(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    @Test
    public void slidesPageByThemselvesAndTheDotsFollow() throws Exception {
        MainActivity a = home();
        // The dot strip's first child holds one dot per page, and child 1 is the dot that moves.
        assertEquals(3, a.v_flip.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) a.dotsadd.getChildAt(0)).getChildCount());
        View dot = a.dotsadd.getChildAt(1);
        float[] x = new float[3];
        // the timer shows pages 0, 1, 2, 0 ... one every 3 s
        for (int page : new int[]{1, 2, 0}) {
            // The slide timer is a java.util.Timer that runs on wall-clock time on its own thread,
            // so the test really sleeps, up to 7 s per page, and idles the looper to run what the
            // timer posted.
            long end = System.currentTimeMillis() + 7000;
            while (a.v_flip.getCurrentItem() != page && System.currentTimeMillis() < end) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(page, a.v_flip.getCurrentItem());
            // Sixty frames let the dot's animation finish before its position is read.
            frames(a, 60);
            x[page] = dot.getTranslationX();
        }
        // Cancelling stops the timer's thread from firing into later tests.
        a.timer.cancel();
        // The dot is expected to move right as the page index grows.
        assertTrue(Arrays.toString(x), x[0] < x[1] && x[1] < x[2]);
    }

    @Test
    public void leavingTheHomeScreenEndsTheSlideTimer() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Leaving the screen is driven through pause, stop and destroy in lifecycle order.
        home.pause().stop().destroy();
        // a cancelled timer takes no more tasks
        assertThrows(IllegalStateException.class, () -> home.get().timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
    }

    @Test
    public void firstLaunchUnpacksTheBundledPacksOnce() throws Exception {
        MainActivity a = home();
        // The first launch queues CopyZipService as its first started service.
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(CopyZipService.class.getName(), service.getComponent().getClassName());
        // The checks below rely on the service having finished its copying by the time create and
        // destroy return.
        Robolectric.buildService(CopyZipService.class, service).create().destroy();
        String store = MyConst.getSDCardDownloadPath() + MyConst.Store;
        File circle = new File(store, "shape/circle.png");
        // The shape pack unpacks to exactly 4 entries.
        assertEquals(4, new File(store, "shape").list().length);
        for (String item : new String[]{"Typography/hello", "Stickers/stars", "Smileys/happy", "Filters/warm"})
            assertTrue(item, new File(store, item + "/preview.png").isFile() && new File(store, item).list().length > 1);
        // Parsing the curve file with GPUImage's own parser fails the test if warm.acv is
        // unreadable.
        new GPUImageToneCurveFilter().setFromCurveFileInputStream(new FileInputStream(new File(store, "Filters/warm/warm.acv")));

        // A second launch starts no service, and re-running the service after circle.png is
        // deleted leaves it missing, so the unpack is not repeated.
        assertNull(shadowOf(home()).getNextStartedService());
        circle.delete();
        Robolectric.buildService(CopyZipService.class, service).create();
        assertFalse(circle.exists());
    }

    static Dialog backShowsRating(MainActivity a) {
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /**
     * stars 0 submits with nothing chosen; otherwise child stars-1 of the rating bar is clicked,
     * so rating 2 is child 1.
     */
    static void rate(Dialog d, int stars) {
        SmileRating r = d.findViewById(R.id.ratingbar);
        if (stars > 0) r.getChildAt(stars - 1).performClick();
        assertEquals(stars, r.getRating());
        d.findViewById(R.id.btnsubmit).performClick();
    }

    @Test
    public void ratingAskedUntilRatedThenBackLeaves() {
        MainActivity a = home();
        Dialog d = backShowsRating(a);
        rate(d, 0);
        assertTrue(d.isShowing());
        assertEquals("Please Rate App...", ShadowToast.getTextOfLatestToast());
        // closed unrated, the next start asks again
        d.findViewById(R.id.btncancel).performClick();
        a = home();
        d = backShowsRating(a);
        // A low rating closes the dialog without opening any screen, and the next back then
        // finishes the activity.
        rate(d, 2);
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void fiveStarsOpenTheStorePage() {
        MainActivity a = home();
        Dialog d = backShowsRating(a);
        rate(d, 5);
        assertFalse(d.isShowing());
        // Both started intents are joined, so the check holds whichever order they were started
        // in: one is the store page and the other is MainActivity.
        String started = shadowOf(a).getNextStartedActivity().toUri(0) + shadowOf(a).getNextStartedActivity().toUri(0);
        assertTrue(started, started.contains("details?id=com.renvolix.drawingsketch") && started.contains("component=com.renvolix.drawingsketch/.MainActivity;"));
    }

    @Test
    public void feedbackMailsAndCancelLeaves() {
        MainActivity a = home();
        Dialog d = backShowsRating(a);
        d.findViewById(R.id.btn_feedback).performClick();
        assertFalse(d.isShowing());
        // The feedback button starts a chooser whose EXTRA_INTENT holds the mailto intent.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getScheme());
        assertFalse(a.isFinishing());
        backShowsRating(a).findViewById(R.id.btncancel).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void policyOpensAndBackReturnsHome() {
        MainActivity a = home();
        assertTrue(text(a.getWindow().getDecorView()).contains("Privacy policy"));
        a.LL_policy.performClick();
        // Five seconds of looper time lets a delayed start of the policy screen run.
        settle(5000);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(privacy_policy.class.getName(), open.getComponent().getClassName());
        assertTrue(a.isFinishing());
        privacy_policy p = Robolectric.buildActivity(privacy_policy.class, open).setup().get();
        String policy = text(p.getWindow().getDecorView());
        // The policy text must name the gallery folder, the store and AdMob.
        assertTrue(policy, policy.contains("PIC11/Gallery") && policy.contains("store") && policy.contains("AdMob"));
        p.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertTrue(p.isFinishing());
    }
}
