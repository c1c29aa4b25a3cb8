/*
 * Checks DownloadFile against a local HTTP server. A good URL saves the body in the app's cache
 * directory under the given name and reports that file; an unreachable port reports an
 * IOException. Every result is added to heard, so each test can assert that exactly one callback
 * came.
 */
package mediaplayer.vidbuddy.freevideo.hd.Player.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileTest {

    private final List<Object> heard = new CopyOnWriteArrayList<>();
    private final DownloadCallback callback = new DownloadCallback() {
        @Override
        public void onDownload(File file) {
            heard.add(file);
        }

        @Override
        public void onFail(Exception e) {
            heard.add(e);
        }
    };

    /**
     * get() blocks until the background task ends; idling the main looper afterwards lets any
     * result posted there reach the callback.
     */
    private void download(String url, String name) throws Exception {
        new DownloadFile(RuntimeEnvironment.getApplication(), callback).execute(url, name).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadsIntoTheCacheDirUnderTheGivenName() throws Exception {
        byte[] subtitle = "1\n00:00:01,000 --> 00:00:02,000\nHello\n".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/movie.srt", exchange -> {
            exchange.sendResponseHeaders(200, subtitle.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(subtitle);
            }
        });
        server.start();
        try {
            download("http://127.0.0.1:" + server.getAddress().getPort() + "/movie.srt", "movie.srt");
        } finally {
            server.stop(0);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "movie.srt");
        assertEquals(1, heard.size());
        assertEquals(file, heard.get(0));
        // The third line of the saved file is the subtitle text, which shows that the body was
        // written as sent.
        assertEquals("Hello", Files.readAllLines(file.toPath()).get(2));
    }

    @Test
    public void anUnreachableUrlFailsAndDownloadsNothing() throws Exception {
        int port;
        // Binding a socket and then closing it gives a port that nothing listens on, so the
        // download's connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        download("http://127.0.0.1:" + port + "/movie.srt", "movie.srt");
        assertEquals(1, heard.size());
        assertTrue(heard.get(0) instanceof IOException);
    }
}
