/*
 * Sends an HTTP request on a new thread and delivers the result on the main looper. A non-empty
 * body makes the request a POST; otherwise it is the default GET. Status 200 goes to onSuccess
 * with the body. Any other status, or an exception, goes to onError, and an exception becomes code
 * 0 with its message. requestWithParams and send are both shortcuts that call request.
 */
package http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.HttpCallback;

/**
 * Runs HTTP requests on a background thread: GET when the body is empty, else POST. The callback
 * runs on the main looper.
 */
public class HttpHelper {

    public static void request(final String url, final String body, final int timeoutSeconds, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String answer;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // timeoutSeconds is converted to milliseconds for both the connect and read
                    // timeouts; 30 gives 30000 ms, and 0 means HttpURLConnection waits with no
                    // limit.
                    conn.setConnectTimeout(timeoutSeconds * 1000);
                    conn.setReadTimeout(timeoutSeconds * 1000);
                    // A null or empty body leaves the method as GET, with nothing written.
                    if (body != null && !body.isEmpty()) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    code = conn.getResponseCode();
                    // Statuses of 400 and above are read from the error stream. That stream can be
                    // null, in which case the answer is "".
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    answer = in == null ? "" : read(in);
                    conn.disconnect();
                } catch (Exception e) {
                    // Code 0 marks that no reply came. String.valueOf turns a null exception
                    // message into the text "null".
                    code = 0;
                    answer = String.valueOf(e.getMessage());
                }
                // With no callback, the result is dropped once the request is done; send depends
                // on this.
                if (callback == null) {
                    return;
                }
                final int resultCode = code;
                final String result = answer;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Only exactly 200 counts as success; a 201 or a 204 goes to onError along
                        // with its body.
                        if (resultCode == 200) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(resultCode, result);
                        }
                    }
                });
            }
        }).start();
    }

    public static void requestWithParams(String url, String params, int timeoutSeconds, HttpCallback callback) {
        // params is appended exactly as given, so it must already begin with "?" and be encoded,
        // as UrlBuilder.buildQuery produces. The empty body makes this a GET.
        request(url + params, "", timeoutSeconds, callback);
    }

    public static void send(String url, String body) {
        // Sends a POST with a 30-second timeout and no callback, so the reply is never seen.
        request(url, body, 30, null);
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The loop ends when read returns -1 at the end of the stream, and also on a 0 return.
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
