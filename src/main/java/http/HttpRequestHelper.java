/*
 * Sends an object as a JSON POST on a new background thread and hands the Gson-parsed reply to a
 * callback posted to the main looper. post checks the base url first. The worker then opens the
 * connection, writes the body and reads the status; on 200 it reads the whole stream with readAll
 * and parses it into the given type. Each outcome is delivered once, on the main thread, as either
 * onSuccess or onFailed.
 */
package http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts requests as JSON and parses the JSON answer.
 */
public class HttpRequestHelper {
    /**
     * Used for both the connect and the read timeout, so each phase gives up after about 15
     * seconds.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final Gson gson = new Gson();

    /**
     * Posts request as JSON to baseUrl + path off the main thread and parses the answer into type.
     * The callback runs on the main thread; a connection error, an HTTP error or an empty base url
     * is a failure.
     */
    public static <T> void post(final Object request, final String baseUrl, final String path, final Type type, final HttpCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // TextUtils.isEmpty covers null as well as an empty url; the failure is still posted, so
        // the callback never runs inside post itself.
        if (TextUtils.isEmpty(baseUrl)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed("no server address");
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                String error = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(baseUrl + path).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(gson.toJson(request).getBytes(StandardCharsets.UTF_8));
                    out.close();
                    int code = conn.getResponseCode();
                    // Any status but 200 is a failure, including other 2xx codes, reported as for
                    // example "http 404" without reading the body.
                    if (code != HttpURLConnection.HTTP_OK) {
                        error = "http " + code;
                    } else {
                        // A 200 with an empty body makes Gson return null, so onSuccess can
                        // receive null.
                        result = gson.fromJson(readAll(conn.getInputStream()), type);
                    }
                } catch (Exception e) {
                    // Failures in connecting, writing, reading or parsing all end here as the
                    // exception text, and result stays null.
                    error = e.toString();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Copied into finals so the main-thread runnable can capture them; a set failure
                // always takes the onFailed branch.
                final T answer = result;
                final String failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onFailed(failure);
                        } else {
                            callback.onSuccess(answer);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Collects the bytes in 4096-byte chunks until end of stream and decodes them as UTF-8 only at
     * the end, so a multibyte character split across two chunks stays intact.
     */
    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buf.write(chunk, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }
}
