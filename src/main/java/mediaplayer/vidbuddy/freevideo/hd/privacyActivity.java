/*
 * Makes sure a copy of the bundled privacy policy HTML exists in the cache directory, copying it
 * from assets on the first run, and then shows the policy in a WebView.
 */
package mediaplayer.vidbuddy.freevideo.hd;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class privacyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_video);

        WebView webView =findViewById(R.id.webView);

        // The copy happens only when this file is absent, so later launches skip the asset read.
        File file = new File(getCacheDir() + "/privacy_policy.html");
        if (!file.exists()) {
            try {
                InputStream inputStream = getAssets().open("privacy_policy.html");
                // available() sets the buffer size, and a single read call fills it.
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();

                FileOutputStream outputStream = new FileOutputStream(file);
                outputStream.write(buffer);
                outputStream.close();
            } catch (Exception e) {
                // A failed copy is logged; the page still loads from assets.
                e.printStackTrace();
            }
        }

        // The WebView loads the asset URL directly, not the cached copy.
        webView.loadUrl("file:///android_asset/privacy_policy.html");

    }
}
