/*
 * Robolectric tests of MyStoreActivity opened on the stickers category. setUp writes two packs,
 * Cats in red and Dogs in blue, each as a preview PNG plus a zip holding preview.png and 1.png,
 * and hands their folder's parent to a ContentServer. setUp also marks the network as validated,
 * before any test opens the activity. Each test then polls the main looper through waitFor until
 * the list, a download dialog or a toast reaches the expected state, and tearDown stops the
 * server.
 */
package com.renvolix.drawingsketch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The store for Stickers against the content server's stand-in, over HTTPS on port 443 (content.example). */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so a zip
     * deleted or cut short by one test never reaches another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ContentServer server;
    /**
     * The category folder that setUp fills; the failure test deletes or truncates zips in it
     * directly.
     */
    private File cat;

    @Before
    public void setUp() throws Exception {
        // Two names create content/<STICKERS_CAT_ID>; the "" + turns the id into a folder name.
        cat = tmp.newFolder("content", "" + MyConst.STICKERS_CAT_ID);
        // Index 0 (Cats) is filled red and index 1 (Dogs) blue, so colour() can tell from pixel
        // (0,0) which zip a pack was unzipped from.
        int[] colors = {Color.RED, Color.BLUE};
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            String name = i == 0 ? "Cats" : "Dogs";
            Files.write(new File(cat, name + ".png").toPath(), png.toByteArray());
            // try-with-resources closes the zip, writing its central directory, before the server
            // ever reads the file.
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(cat, name + ".zip")))) {
                zip.putNextEntry(new ZipEntry("preview.png"));
                zip.write(png.toByteArray());
                zip.putNextEntry(new ZipEntry("1.png"));
                zip.write(png.toByteArray());
            }
        }
        // The server gets the content folder, one level above the category folder.
        server = new ContentServer(cat.getParentFile(), 443);
        // Defaults to a validated network so the store loads; the no-network test overrides this
        // before opening the activity.
        setValidated(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Always starts from empty capabilities and adds VALIDATED only when asked, so false leaves
     * the active network with no capabilities at all.
     */
    private static void setValidated(boolean validated) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (validated) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private static MyStoreActivity openStickers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyStoreActivity.class)
                .putExtra("Cat_id", MyConst.STICKERS_CAT_ID);
        // setup() runs the activity through create, start and resume, so its views exist when it
        // is returned.
        return Robolectric.buildActivity(MyStoreActivity.class, intent).setup().get();
    }

    /** Lets the HTTP, Glide and AsyncTask threads work while the main looper runs, for at most 20 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds: 400 × 50 ms of real sleep bounds the wait at 20 s. Each round also
        // advances the main looper by 100 ms, running the callbacks that background threads
        // posted.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Asserting after the loop makes a condition that never came true fail here, instead of
        // letting the test go on.
        assertTrue(done.getAsBoolean());
    }

    private static RecyclerView listedTwo(MyStoreActivity store) throws InterruptedException {
        RecyclerView list = store.findViewById(R.id.recyclerView);
        // Two child rows means both packs are bound; by then the spinner must already be GONE.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, store.findViewById(R.id.progress).getVisibility());
        return list;
    }

    /**
     * The tr_lay badge is VISIBLE on a pack not yet on disk and GONE once its folder exists.
     */
    private static int badge(RecyclerView list, int i) {
        return list.getChildAt(i).findViewById(R.id.tr_lay).getVisibility();
    }

    private static Dialog download(RecyclerView list, int i) {
        // Clicking the preview opens the download dialog; getLatestDialog returns the one shown
        // last.
        list.getChildAt(i).findViewById(R.id.previewImage).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static File item(String name) {
        // Download path + category id + "/" + pack name is where a pack's files are expected after
        // unzipping.
        return new File(MyConst.getSDCardDownloadPath() + MyConst.STICKERS_CAT_ID + "/" + name);
    }

    private static int colour(String item) {
        // Passes a null context to getImage and reads pixel (0,0): RED means the file came from
        // Cats.zip, BLUE from Dogs.zip.
        return MyConst.getImage(null, new File(item(item), "1.png").getPath()).getPixel(0, 0);
    }

    @Test
    public void listsDownloadsAndUnzipsAStickerPack() throws Exception {
        MyStoreActivity store = openStickers();
        RecyclerView list = listedTwo(store);
        // Both preview drawables being set shows that image loading finished for each row.
        waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.previewImage)).getDrawable() != null
                && ((ImageView) list.getChildAt(1).findViewById(R.id.previewImage)).getDrawable() != null);
        assertEquals(View.VISIBLE, badge(list, 0));
        assertEquals(View.VISIBLE, badge(list, 1));

        list.getChildAt(0).findViewById(R.id.previewImage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ActionProcessButton button = dialog.findViewById(R.id.btnDownload);
        // The button text turning to "Finish" marks both download and unzip as done.
        waitFor(() -> "Finish".contentEquals(button.getText()));
        File item = new File(MyConst.getSDCardDownloadPath() + MyConst.STICKERS_CAT_ID + "/Cats");
        assertTrue(new File(item, "preview.png").isFile());
        assertNotNull(MyConst.getImage(store, new File(item, "1.png").getPath()));

        // Clicking the button once it reads Finish closes the store.
        button.performClick();
        assertTrue(store.isFinishing());
    }

    @Test
    public void twoQueuedDownloadsEachUnzipTheirOwnPack() throws Exception {
        RecyclerView list = listedTwo(openStickers());
        // both start before the first one's unzip is queued
        ActionProcessButton cats = download(list, 0).findViewById(R.id.btnDownload);
        ActionProcessButton dogs = download(list, 1).findViewById(R.id.btnDownload);
        // Waits for both dialogs; the colour checks then show that neither unzip wrote into, or
        // took, the other's pack.
        waitFor(() -> "Finish".contentEquals(cats.getText()) && "Finish".contentEquals(dogs.getText()));
        assertEquals(Color.RED, colour("Cats"));
        assertEquals(Color.BLUE, colour("Dogs"));
    }

    @Test
    public void aFailedDownloadOrUnzipClosesTheDialogAndLeavesTheItemToGet() throws Exception {
        RecyclerView list = listedTwo(openStickers());
        // the zip is gone from the server
        assertTrue(new File(cat, "Cats.zip").delete());
        // With the zip missing, the dialog must close by itself and no Cats folder may remain, so
        // the pack still counts as not downloaded.
        Dialog failed = download(list, 0);
        waitFor(() -> !failed.isShowing());
        assertFalse(item("Cats").exists());
        // the zip breaks off inside its first entry
        byte[] zip = Files.readAllBytes(new File(cat, "Dogs.zip").toPath());
        // The first 50 bytes keep preview.png's 30-byte local header and 11-byte name (41 bytes)
        // plus 9 bytes of its data, so reading breaks inside that entry.
        Files.write(new File(cat, "Dogs.zip").toPath(), Arrays.copyOf(zip, 50));
        Dialog broken = download(list, 1);
        waitFor(() -> !broken.isShowing());
        // No partial Dogs folder may be left behind after the broken unzip.
        assertFalse(item("Dogs").exists());
    }

    @Test
    public void aFailedListStopsTheSpinnerAndSaysSo() throws Exception {
        // Stopping the server before the activity opens makes the listing request fail.
        server.stop();
        MyStoreActivity store = openStickers();
        waitFor(() -> store.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals("The store could not be loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutValidatedNetworkTheDialogClosesTheStore() {
        // Must run before openStickers, since the check happens while the activity opens and shows
        // a dialog instead of loading.
        setValidated(false);
        MyStoreActivity store = openStickers();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming that dialog finishes the activity rather than retrying.
        dialog.findViewById(R.id.btn_okay).performClick();
        assertTrue(store.isFinishing());
    }

    @Test
    public void aDownloadedItemSaysAlreadyDownloaded() throws Exception {
        // Creating the Dogs folder beforehand makes the store treat that pack as downloaded; the
        // assert guards against mkdirs failing.
        assertTrue(new File(MyConst.getSDCardDownloadPath() + MyConst.STICKERS_CAT_ID + "/Dogs").mkdirs());
        MyStoreActivity store = openStickers();
        RecyclerView list = listedTwo(store);
        // Only row 1 (Dogs) loses its badge.
        assertEquals(View.GONE, badge(list, 1));

        list.getChildAt(1).findViewById(R.id.previewImage).performClick();
        // A downloaded pack answers a click with a toast instead of a download dialog.
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
    }
}
