// Replacement for Fast Android Networking (ANRequest): one request sent with the JDK's HttpURLConnection on a background thread, answered on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class ANRequest implements Runnable, Comparable<ANRequest> {
    public static final int POST = 0, UPLOAD = 1, DOWNLOAD = 2;

    private static final AtomicLong SEQUENCE = new AtomicLong();
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ANRequest");
            t.setDaemon(true);
            return t;
        }
    });

    static {
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private final int kind;
    private final String url, dirPath, fileName;
    private final List<String[]> params = new ArrayList<>();
    private Priority priority = Priority.MEDIUM;
    private long sequence;
    private AnalyticsListener analyticsListener;
    private Object listener;

    private ANRequest(int kind, String url, String dirPath, String fileName) {
        this.kind = kind;
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public static class Builder {
        private final ANRequest request;

        public Builder(int kind, String url, String dirPath, String fileName) {
            request = new ANRequest(kind, url, dirPath, fileName);
        }

        public Builder addBodyParameter(String key, String value) {
            request.params.add(new String[]{key, value == null ? "" : value});
            return this;
        }

        public Builder addMultipartParameter(String key, String value) {
            return addBodyParameter(key, value);
        }

        public Builder setPriority(Priority priority) {
            request.priority = priority;
            return this;
        }

        public ANRequest build() {
            return request;
        }
    }

    public ANRequest setAnalyticsListener(AnalyticsListener analyticsListener) {
        this.analyticsListener = analyticsListener;
        return this;
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        submit(listener);
    }

    public void getAsJSONArray(JSONArrayRequestListener listener) {
        submit(listener);
    }

    public void getAsString(StringRequestListener listener) {
        submit(listener);
    }

    public void startDownload(DownloadListener listener) {
        submit(listener);
    }

    private void submit(Object listener) {
        this.listener = listener;
        sequence = SEQUENCE.incrementAndGet();
        EXECUTOR.execute(this);
    }

    @Override
    public int compareTo(ANRequest other) {
        int byPriority = other.priority.compareTo(priority);
        return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            byte[] body = null;
            if (kind != DOWNLOAD) {
                body = kind == POST ? formBody(connection) : multipartBody(connection);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = null;
            long received;
            if (kind == DOWNLOAD && code < 400) {
                received = save(in);
            } else {
                byte[] bytes = readAll(in);
                received = bytes.length;
                text = new String(bytes, "UTF-8");
            }
            Object result = text;
            ANError error = null;
            if (code >= 400) {
                error = new ANError(code, "responseFromServerError", text, null);
            } else {
                try {
                    if (listener instanceof JSONObjectRequestListener) result = new JSONObject(text);
                    else if (listener instanceof JSONArrayRequestListener) result = new JSONArray(text);
                } catch (JSONException e) {
                    error = new ANError(0, "parseError", text, e);
                }
            }
            deliver(true, System.currentTimeMillis() - start, body == null ? 0 : body.length, received, result, error);
        } catch (IOException | RuntimeException e) {
            deliver(false, 0, 0, 0, null, new ANError(0, "connectionError", null, e));
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private byte[] formBody(HttpURLConnection connection) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] p : params) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
        }
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        return sb.toString().getBytes("UTF-8");
    }

    private byte[] multipartBody(HttpURLConnection connection) throws IOException {
        String boundary = "ANRequest" + Long.toHexString(System.nanoTime());
        StringBuilder sb = new StringBuilder();
        for (String[] p : params) {
            sb.append("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(p[0]).append("\"\r\n")
                    .append("Content-Type: text/plain; charset=UTF-8\r\n\r\n")
                    .append(p[1]).append("\r\n");
        }
        sb.append("--").append(boundary).append("--\r\n");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        return sb.toString().getBytes("UTF-8");
    }

    private long save(InputStream in) throws IOException {
        File dir = new File(dirPath);
        dir.mkdirs();
        File file = new File(dir, fileName);
        long count = 0;
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; count += n) out.write(buffer, 0, n);
        } catch (IOException e) {
            file.delete();
            throw e;
        } finally {
            in.close();
        }
        return count;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return out.toByteArray();
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private void deliver(final boolean responded, final long took, final long sent, final long received,
                         final Object result, final ANError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The cache flag is always false here, because this stub never caches responses;
                // the library can report true when it serves a response from its cache.
                if (responded && analyticsListener != null) analyticsListener.onReceived(took, sent, received, false);
                if (listener instanceof JSONObjectRequestListener) {
                    JSONObjectRequestListener l = (JSONObjectRequestListener) listener;
                    if (error != null) l.onError(error); else l.onResponse((JSONObject) result);
                } else if (listener instanceof JSONArrayRequestListener) {
                    JSONArrayRequestListener l = (JSONArrayRequestListener) listener;
                    if (error != null) l.onError(error); else l.onResponse((JSONArray) result);
                } else if (listener instanceof StringRequestListener) {
                    StringRequestListener l = (StringRequestListener) listener;
                    if (error != null) l.onError(error); else l.onResponse((String) result);
                } else if (listener instanceof DownloadListener) {
                    DownloadListener l = (DownloadListener) listener;
                    if (error != null) l.onError(error); else l.onDownloadComplete();
                }
            }
        });
    }
}
