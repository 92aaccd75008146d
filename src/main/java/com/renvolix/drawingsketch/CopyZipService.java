/*
 * Unpacks the zip archives bundled in the app's assets into a folder under the external download
 * path named by MyConst.Store. The AppPrefs files-copied flag gates the work; when it is set, the
 * service stops at once. Each archive is streamed through copyFile to a file of the same name in
 * that folder, then extracted into the same folder by MyConst.unzipSplash.
 */
package com.renvolix.drawingsketch;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs its work in onCreate on the main thread, then stops itself. It does this only until the
 * files-copied flag is set: it copies every .zip in the asset root into the store folder and
 * unzips it there, and sets the flag once every zip is in place.
 */
public class CopyZipService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("Service", "Created");
        AppPrefs appPrefs = new AppPrefs(this);

        if (!appPrefs.getIsFilesCopy()) {
            try {
                // The store folder receives both the copied zips and their extracted contents.
                String destinationPath = MyConst.getSDCardDownloadPath() + MyConst.Store;
                File folder = new File(destinationPath);
                // mkdir returns false both when the folder already exists and when it cannot be
                // created; only in that case is a temp subfolder made under it.
                if (!folder.mkdir()) {
                    File file = new File(MyConst.getSDCardDownloadPath() + MyConst.Store + "temp/");
                    if (!file.exists())
                        file.mkdirs();

                    DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse("http://downloads.example/admin/");
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                    request.setDestinationInExternalFilesDir(CopyZipService.this, MyConst.getSDCardDownloadShortPath() + MyConst.Store + "temp/", "xyz.zip");
                    IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                }
                AssetManager assetManager = getAssets();
                String[] files = null;

                try {
                    // Lists only the top level of the assets, so zips inside asset subfolders are
                    // not copied.
                    files = assetManager.list("");
                } catch (IOException e) {
                    Log.e("mylogssss", "Failed to get asset file list.", e);
                }

                boolean failed = false;
                for (String filename : files) {
                    if (filename.endsWith(".zip")) {
                        InputStream in = null;
                        OutputStream out = null;
                        try {
                            in = assetManager.open(filename);
                            File newFile = new File(destinationPath, filename);
                            out = new FileOutputStream(newFile);

                            copyFile(in, out);
                            in.close();
                            in = null;
                            out.flush();
                            out.close();
                            out = null;

                            MyConst.unzipSplash(this, newFile, destinationPath);

                            Log.d("copiedZipFilestoPath", "" + destinationPath);

                        } catch (IOException e) {
                            // An IOException on one zip marks the run as failed, but the loop
                            // still goes on to the remaining zips.
                            Log.e("mylogssss", "Failed to copy asset file: " + filename, e);
                            failed = true;
                        }
                    }
                }
                // Set only when every zip was copied and unzipped, so a zip that failed is tried
                // again on the next start.
                appPrefs.setIsFilesCopy(!failed);

            } catch (Exception e) {
                // Any other exception skips writing the flag, so the whole copy runs again on the
                // next start.
                e.printStackTrace();
                stopSelf();
            }
            stopSelf();
        } else {
            stopSelf();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service", "Bind");
        return null;
    }


    @Override
    public void onDestroy() {
        Log.e("Service", "Destroyed");
        super.onDestroy();
        stopSelf();
    }

    /**
     * Streams in 1024-byte chunks and writes only the count read each time, so a 2500-byte asset
     * goes out as 1024, 1024 and 452 bytes. read returns -1 at end of stream, which ends the loop.
     * Neither stream is closed here; the caller closes them.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
