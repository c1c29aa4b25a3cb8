/*
 * Downloads a URL into a file in the app's cache directory on a background thread and reports the
 * file to a DownloadCallback. doInBackground copies the response body into the file and returns
 * the file's path. onPostExecute then passes the stored file to onDownload only when that path is
 * non-null. Any exception goes to onFail instead.
 */
package mediaplayer.vidbuddy.freevideo.hd.Player.subtitle;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class DownloadFile extends AsyncTask<String, String, String> {
    private final Context context;
    private File outputFile;
    private final DownloadCallback listener;

    public DownloadFile(final Context context, final DownloadCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected String doInBackground(final String... urlAndName) {
        try {
            URL url = new URL(urlAndName[0]);
            URLConnection connection = url.openConnection();
            connection.connect();
            connection.getContentLength();
            // download the file
            InputStream input = new BufferedInputStream(url.openStream(), 8192);
            // The name is resolved under the cache directory, and FileOutputStream overwrites any
            // file already there.
            outputFile = new File(context.getCacheDir(), urlAndName[1]);

            OutputStream output = new FileOutputStream(outputFile);

            byte data[] = new byte[1024];

            int count;

            // read returns -1 at end of stream and may fill less than the 1024-byte buffer, so
            // only count bytes are written each pass.
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();
            return outputFile.getPath();

        } catch (final Exception e) {
            Log.e("Error: ", "" + e.getMessage());
            // This runs on the worker thread. The result stays null, so onDownload does not
            // follow onFail.
            listener.onFail(e);
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(final String... progress) {
    }

    @Override
    protected void onPostExecute(final String filePath) {
        if (listener != null && filePath != null) {
            // Passes the field set in doInBackground, which names the same file as filePath.
            listener.onDownload(outputFile);
        }
    }

}
