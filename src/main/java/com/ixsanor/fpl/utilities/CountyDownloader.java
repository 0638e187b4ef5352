/*
 * Downloads a zip of county data into a "counties" folder under the app's files directory, unpacks
 * it in place and reports a status string to a callback. downloadCounties creates the folder and
 * starts an AsyncTask. The background step writes the zip, calls unzip, and returns either
 * "Download Completed!" or an error text. onPostExecute passes that string to
 * DownloadCallback.onComplete on the main thread. Errors come back as the result string rather
 * than being thrown to the caller.
 */
package com.ixsanor.fpl.utilities;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ixsanor.fpl.common.URLUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CountyDownloader {

    private final Context context;
    /**
     * Receives exactly one result string per download, whether it succeeded or failed.
     */
    private final CountyDownloader.DownloadCallback callback;

    public CountyDownloader(Context context, CountyDownloader.DownloadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void downloadCounties() {

        // Uses the application context's files directory, so the path does not depend on which
        // Activity built the downloader.
        File rootPath = context.getApplicationContext().getFilesDir().getAbsoluteFile();
        File f = new File(rootPath, "counties");
        // If the folder already exists, mkdirs returns false and the download goes on anyway.
        f.mkdirs();

        // The task gets two arguments: index 0 is the URL and index 1 is the target zip path, for
        // example ".../files/counties/counties.zip".
        new DownloadTask().execute(URLUtil.getCQUrls(53), f.getAbsolutePath() + "/counties.zip");
    }

    private void unzip(String destinationFilePath) {
        try {
            File zipfile = new File(destinationFilePath);
            // Entries are unpacked next to the zip, in the same counties folder.
            String unzipLocation = zipfile.getParentFile().getPath();
            String zipFile = destinationFilePath;
            try (FileInputStream fin = new FileInputStream(zipFile);
                 ZipInputStream zin = new ZipInputStream(new BufferedInputStream(fin))) {
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                String filename = ze.getName();
                File unzipFile = new File(unzipLocation + "/" + filename);
                // Each entry's canonical path must lie inside the unzip folder. A name such as
                // "../x" resolves outside it and is skipped without being written.
                if (!isWithinFolder(new File(unzipLocation), unzipFile)) {
                    zin.closeEntry();
                    continue;
                }
                // Directory entries only create folders. File entries are copied in 1 KB chunks
                // until read returns -1 at the end of the current entry.
                if (ze.isDirectory()) {
                    unzipFile.mkdirs();
                } else {

                    //create file on filesystem
                    try (FileOutputStream fout = new FileOutputStream(unzipFile)) {

                    // Transfer bytes from the ZipInputStream to the FileOutputStream
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = zin.read(buffer)) != -1) {
                        fout.write(buffer, 0, len);
                    }
                    fout.close();
                    }
                    zin.closeEntry();
                }
            }
            zin.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            // IOExceptions are wrapped in RuntimeException. download catches it and returns its
            // text as the result.
            throw new RuntimeException(e);
        }
    }

    private static boolean isWithinFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        String target = file.getCanonicalPath();
        // The separator suffix stops a sibling such as "counties2" from matching the base
        // "counties" by prefix alone.
        return target.equals(base) || target.startsWith(base + File.separator);
    }

    private class DownloadTask extends AsyncTask<String, Integer, String> {

        protected String download(String... sUrl) {
            Log.d("doInBackground", "Start" +new Date());
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                // The raw URL is first mapped through ServiceUrls.toBackendUrl before the
                // connection is opened.
                URL url = new URL(ServiceUrls.toBackendUrl(sUrl[0]));
                String destinationFilePath = sUrl[1];
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // A non-200 reply ends the task here with the code and message as its result,
                    // for example "Server returned HTTP 404 Not Found", and nothing is unzipped.
                    return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
                }

                // download the file
                input = connection.getInputStream();
                Log.d("DownloadFragment ", "destinationFilePath=" + destinationFilePath);
                // createNewFile returns false for an existing file, but the FileOutputStream below
                // truncates it, so an earlier zip is overwritten.
                new File(destinationFilePath).createNewFile();
                output = new FileOutputStream(destinationFilePath);

                // The whole response body is copied in 4 KB chunks.
                byte data[] = new byte[4096];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // An exception from any step, including connect or a write, becomes the result and
                // the unzip is skipped.
                return e.toString();
            } finally {
                // The finally block closes the streams and drops the connection on every path,
                // including the early returns, so the zip is fully closed before it is read below.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }

            // Only a completed download is unpacked.
            File f = new File(sUrl[1]);

            Log.d("DownloadFragment ", "f.getParentFile().getPath()=" + f.getParentFile().getPath());
            Log.d("DownloadFragment ", "f.getName()=" + f.getName().replace(".zip", ""));
            try {
                // unzip signals failure as a RuntimeException, which is turned into the result
                // string here.
                unzip(sUrl[1]);
            } catch (RuntimeException e) {
                return e.toString();
            }
            Log.d("doInBackground", "End" +new Date());
            return "Download Completed!";
        }

        @Override
        protected String doInBackground(String... sUrl) {
            return download(sUrl);
        }

        protected void notifyResult(String result) {
            super.onPostExecute(result);
            Log.d("DownloadFragment ", result);
            // Runs on the main thread, because onPostExecute does.
            callback.onComplete(result);
        }

        @Override
        protected void onPostExecute(String result) {
            notifyResult(result);
        }
    }

    public interface DownloadCallback {
        void onComplete(String result);
    }
}
