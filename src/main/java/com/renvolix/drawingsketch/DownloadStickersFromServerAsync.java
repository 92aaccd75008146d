package com.renvolix.drawingsketch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one zip from url to a temp file of its own, extracts it into a per-category item
 * folder, deletes the zip and then reports completion, or failure when either step fails.
 */
public class DownloadStickersFromServerAsync extends AsyncTask<Void, String, Void> {

    private static final String TAG = "DownloadServerAsync";
    private Context context;
    private String Ziproot;
    private String UnZiproot;
    String url;
    int Catid;
    String itemName;
    boolean Duplicate;
    /**
     * Set when the download or the extraction fails; the listener then hears onTaskFail.
     */
    boolean failed;
    /**
     * Numbers the temp zips, so each instance downloads to a file of its own.
     */
    private static int zipCount;

    private OnTaskStateListner onTaskStateListner;

    /**
     * Paths are resolved, and their folders created, here on the caller's thread before execute().
     */
    public DownloadStickersFromServerAsync(Context context, String url, int Catid, String itemName, boolean Duplicate, OnTaskStateListner onTaskStateListner) {
        this.context = context;
        this.url = url;
        this.Catid = Catid;
        this.itemName = itemName;
        this.Duplicate = Duplicate;
        this.onTaskStateListner = onTaskStateListner;
        initPathForFrames();
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onTaskStateListner.onTaskStarted();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Called on the background thread, so the listener must not touch views here.
        onTaskStateListner.onTaskRunning();

        int count;
        try {
            URL url = new URL(this.url);
            URLConnection conection = url.openConnection();
            conection.connect();

            Log.d("ANDRO_ASYNC", "url: " + url);
            // getting file length
            int lengthOfFile = conection.getContentLength();

            Log.d("ANDRO_ASYNC", "ZipRoot: " + Ziproot);
            Log.d("ANDRO_ASYNC", "Lenght of file: " + lengthOfFile);
            // input stream to read file, output stream to write file; both are closed on an
            // error too
            try (InputStream input = new BufferedInputStream(url.openStream());
                 OutputStream output = new FileOutputStream(Ziproot)) {
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;

                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress(total * 100 / lengthOfFile + "");
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
            }

        } catch (Exception e) {
            Log.d("ANDRO_ASYNC", "Error: " + e.getMessage());
            e.printStackTrace();
            failed = true;
        }


        return null;
    }


    @Override
    protected void onProgressUpdate(String... progress) {

    }

    /**
     * Extraction runs on a second task so it stays off the main thread that calls this. A failed
     * download is not extracted.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        //Unzip
        if (!failed)
            extractZIP();
        else
            reportFail();

    }


    @SuppressLint("StaticFieldLeak")
    private void extractZIP() {
        new AsyncTask<Void, String, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {

                try {
                    // UnZiproot is null when itemName resolves outside its category folder, for
                    // example "../x". Nothing is extracted, and the failure is reported.
                    if (UnZiproot == null) {
                        Log.d("ANDRO_ASYNC", "unzip skipped: item folder outside download folder");
                        failed = true;
                        return null;
                    }
                    MyConst.unzip(context, new File(Ziproot), UnZiproot);
                    Log.d("ANDRO_ASYNC", "unzip: " + UnZiproot);
                    Log.d("ANDRO_ASYNC", "zip: " + Ziproot);

                } catch (Exception ignored) {

                    ignored.printStackTrace();
                    failed = true;

                }

                return null;
            }


            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Deleted whether or not extraction succeeded.
                new File(Ziproot).delete();
                if (!failed)
                    onTaskStateListner.onTaskCompleted();
                else
                    reportFail();
            }

            @Override
            protected void onProgressUpdate(String... values) {
                Log.d("ANDRO_ASYNC", "progress: " + values[0]);
            }


        }.execute();
    }

    @SuppressLint("LongLogTag")
    private void initPathForFrames() {
        String downloadfolder = MyConst.getSDCardDownloadPath();

        if (Duplicate) {
            // File(parent, child) resolves a leading-slash child against parent, so this stays
            // inside downloadfolder.
            File root = new File(downloadfolder, "/" + MyConst.NATURAL_SUBCAT_ID);
            root.mkdir();
            UnZiproot = root.getAbsolutePath() + "/" + itemName;
            if (!isInsideDirectory(root, UnZiproot)) {
                UnZiproot = null;
            }
            if (root.exists())
                Log.d("ANDRO_ASYNC", "root: " + UnZiproot);
            else Log.d("ANDRO_ASYNC", "Directory Does not exists");

        } else {
            File root = new File(downloadfolder, "" + Catid);
            root.mkdir();
            UnZiproot = root.getAbsolutePath() + "/" + itemName;
            if (!isInsideDirectory(root, UnZiproot)) {
                UnZiproot = null;
            }
            if (root.exists())
                Log.d("ANDRO_ASYNC", "root: " + UnZiproot);
            else Log.d("ANDRO_ASYNC", "Directory Does not exists");
        }


        // Plain concatenation relies on getSDCardDownloadPath() ending with a separator. Each
        // instance downloads to a zip of its own, so a download queued behind another cannot
        // overwrite a zip that is still to be extracted.
        File mapDirectory = new File(MyConst.getSDCardDownloadPath() + "FrameZonetemp/");
        String zippath = MyConst.getSDCardDownloadPath() + "FrameZonetemp/";
        Ziproot = zippath + "LightLeaks" + (++zipCount) + ".zip";
        if (!mapDirectory.exists()) {
            mapDirectory.mkdirs();
        }
        if (UnZiproot != null) {
            File mapDirectory1 = new File(UnZiproot);
            if (!mapDirectory1.exists()) {
                mapDirectory1.mkdirs();
            }
        }

    }

    /**
     * Drops the temp zip and the item folder made for this download, so the store offers the item
     * again, and tells the listener.
     */
    private void reportFail() {
        new File(Ziproot).delete();
        if (UnZiproot != null)
            deleteFolder(new File(UnZiproot));
        onTaskStateListner.onTaskFail();
    }

    private static void deleteFolder(File folder) {
        File[] files = folder.listFiles();
        if (files != null)
            for (File file : files)
                deleteFolder(file);
        folder.delete();
    }

    /**
     * Canonical paths resolve ".." and symlinks first. The separator suffix keeps "/d/12" from
     * counting as inside when dir is "/d/1". An IOException counts as outside.
     */
    private static boolean isInsideDirectory(File dir, String path) {
        try {
            String base = dir.getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Buffers the whole body in memory, sized from Content-Length. readFully throws EOFException
     * if fewer bytes arrive, and that is swallowed.
     */
    private static void downloadFile(String downloadurl, File file) {
        try {
            URL url = new URL(downloadurl);
            int fileSize = url.openConnection().getContentLength();
            DataInputStream dis = new DataInputStream(url.openStream());
            byte[] buffer = new byte[fileSize];

            dis.readFully(buffer);
            dis.close();
            DataOutputStream fos = new DataOutputStream(
                    new FileOutputStream(file));
            fos.write(buffer);
            fos.flush();
            fos.close();
        } catch (IOException ex) {
        }
    }

    /**
     * onTaskStarted and onTaskCompleted run on the main thread, onTaskRunning on the download
     * thread.
     */
    public interface OnTaskStateListner {
        void onTaskStarted();

        void onTaskRunning();

        void onTaskCompleted();

        void onTaskFail();
    }
}
