package com.renvolix.drawingsketch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.renvolix.drawingsketch.host.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The store for Stickers against the content server's stand-in on port 80 (content.example). */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        File cat = tmp.newFolder("content", "" + MyConst.STICKERS_CAT_ID);
        int[] colors = {Color.RED, Color.BLUE};
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            String name = i == 0 ? "Cats" : "Dogs";
            Files.write(new File(cat, name + ".png").toPath(), png.toByteArray());
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(cat, name + ".zip")))) {
                zip.putNextEntry(new ZipEntry("preview.png"));
                zip.write(png.toByteArray());
                zip.putNextEntry(new ZipEntry("1.png"));
                zip.write(png.toByteArray());
            }
        }
        server = new ContentServer(cat.getParentFile(), 80);
        setValidated(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void setValidated(boolean validated) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (validated) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private static MyStoreActivity openStickers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyStoreActivity.class)
                .putExtra("Cat_id", MyConst.STICKERS_CAT_ID);
        return Robolectric.buildActivity(MyStoreActivity.class, intent).setup().get();
    }

    /** Lets the HTTP, Glide and AsyncTask threads work while the main looper runs, for at most 20 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private static RecyclerView listedTwo(MyStoreActivity store) throws InterruptedException {
        RecyclerView list = store.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, store.findViewById(R.id.progress).getVisibility());
        return list;
    }

    private static int badge(RecyclerView list, int i) {
        return list.getChildAt(i).findViewById(R.id.tr_lay).getVisibility();
    }

    @Test
    public void listsDownloadsAndUnzipsAStickerPack() throws Exception {
        MyStoreActivity store = openStickers();
        RecyclerView list = listedTwo(store);
        waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.previewImage)).getDrawable() != null
                && ((ImageView) list.getChildAt(1).findViewById(R.id.previewImage)).getDrawable() != null);
        assertEquals(View.VISIBLE, badge(list, 0));
        assertEquals(View.VISIBLE, badge(list, 1));

        list.getChildAt(0).findViewById(R.id.previewImage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ActionProcessButton button = dialog.findViewById(R.id.btnDownload);
        waitFor(() -> "Finish".contentEquals(button.getText()));
        File item = new File(MyConst.getSDCardDownloadPath() + MyConst.STICKERS_CAT_ID + "/Cats");
        assertTrue(new File(item, "preview.png").isFile());
        assertNotNull(MyConst.getImage(store, new File(item, "1.png").getPath()));

        button.performClick();
        assertTrue(store.isFinishing());
    }

    @Test
    public void withoutValidatedNetworkTheDialogClosesTheStore() {
        setValidated(false);
        MyStoreActivity store = openStickers();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_okay).performClick();
        assertTrue(store.isFinishing());
    }

    @Test
    public void aDownloadedItemSaysAlreadyDownloaded() throws Exception {
        assertTrue(new File(MyConst.getSDCardDownloadPath() + MyConst.STICKERS_CAT_ID + "/Dogs").mkdirs());
        MyStoreActivity store = openStickers();
        RecyclerView list = listedTwo(store);
        assertEquals(View.GONE, badge(list, 1));

        list.getChildAt(1).findViewById(R.id.previewImage).performClick();
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
    }
}
