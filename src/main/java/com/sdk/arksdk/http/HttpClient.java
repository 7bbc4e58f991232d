/*
 * Runs ApiRequest objects. execute calls the wrapper's onStart on the main thread, runs the
 * blocking POST on a cached pool of daemon threads, and posts onSuccess or onError back through
 * the same main-thread handler. request sends a form-encoded UTF-8 body and turns any non-200
 * status or IOException into an ApiException. It then reads the JSON envelope, turns a non-zero
 * code into an ApiException, and converts data with Gson into the request's type.
 */
package com.sdk.arksdk.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sdk.arksdk.config.ArkConfig;
import com.sdk.arksdk.http.api.ApiException;
import com.sdk.arksdk.http.api.ApiRequest;
import com.sdk.arksdk.http.api.CallbackWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 执行接口请求：在工作线程以表单POST到接口地址，解析返回的 {"code":0,"msg":"..","data":..}，
 * 在主线程回调。接口基础地址为 ArkConfig.API_BASE_URL，可由系统属性 "ark.api.url" 指定。
 */
public class HttpClient {

    public static HttpClient getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final HttpClient instance = new HttpClient();
    }

    /**
     * One Gson instance is shared by all worker threads; Gson is thread-safe.
     */
    private final Gson gson = new Gson();
    /**
     * Bound to the main looper whatever thread constructs or uses it, so every callback lands on
     * the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool adds a thread per concurrent request and reuses idle ones; daemon threads do
     * not keep the process alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ArkHttp");
            thread.setDaemon(true);
            return thread;
        }
    });

    private HttpClient() {
    }

    public static String getBaseUrl() {
        // The path is appended by plain concatenation, so the base must end with a slash for paths
        // like user/login.
        return System.getProperty("ark.api.url", ArkConfig.API_BASE_URL);
    }

    public <T> void execute(final ApiRequest<T> request, final CallbackWrapper<T> callback) {
        // onStart may show a ProgressDialog, so it must run on the main thread. When posted, it is
        // queued before any result message and therefore runs first.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onStart();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks the worker thread for the whole network round trip.
                    final T data = request(request);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data);
                        }
                    });
                } catch (final ApiException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        });
    }

    private <T> T request(ApiRequest<T> request) throws ApiException {
        String body;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(getBaseUrl() + request.getPath()).openConnection();
            conn.setRequestMethod("POST");
            // A slow server fails after 10 s to connect or 15 s without data, and the timeout
            // surfaces as NETWORK_ERROR.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // The body is encoded as UTF-8 to match the charset declared in Content-Type.
            out.write(encodeForm(request.getFields()).getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            // The code becomes the HTTP status, e.g. 500, which is distinct from the negative
            // local codes. This ApiException is not an IOException, so it passes the catch below
            // unchanged.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new ApiException(status, "网络请求失败(" + status + ")");
            }
            body = readAll(conn.getInputStream());
        } catch (IOException e) {
            throw new ApiException(ApiException.NETWORK_ERROR, "网络连接失败，请稍后重试");
        } finally {
            // Disconnects on success and on every failure path.
            if (conn != null) {
                conn.disconnect();
            }
        }
        try {
            JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
            // A missing code becomes PARSE_ERROR (-2), which is non-zero, so {"msg":"x"} throws
            // ApiException(-2, "x").
            int code = envelope.has("code") ? envelope.get("code").getAsInt() : ApiException.PARSE_ERROR;
            JsonElement msg = envelope.get("msg");
            if (code != 0) {
                // E.g. {"code":7,"msg":"err"} gives ApiException(7, "err"). As a checked exception
                // it is not caught by the RuntimeException handler below.
                throw new ApiException(code, msg == null || msg.isJsonNull() ? "请求失败" : msg.getAsString());
            }
            JsonElement data = envelope.get("data");
            // A null or absent data returns null, so onSuccess receives null, which is common for
            // Object-typed requests.
            if (data == null || data.isJsonNull()) {
                return null;
            }
            return gson.fromJson(data, request.getType());
        } catch (RuntimeException e) {
            throw new ApiException(ApiException.PARSE_ERROR, "数据解析失败");
        }
    }

    private static String encodeForm(Map<String, String> fields) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Iterates in the map's insertion order; e.g. account "a b" and password "p&q" give
        // "account=a+b&password=p%26q".
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * The body is decoded only after reading it all, so multibyte UTF-8 characters split across 4
     * KB chunks stay intact.
     */
    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toString("UTF-8");
    }
}
