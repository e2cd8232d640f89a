// Stand-in for okhttputils' RequestCall, written from the app's callers: runs the request on the real okhttp3
// and hands every result to the callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Unlike okhttputils, which passes the request's own id and calls onBefore and onAfter around each
 * call, this stub passes id 0 to every callback method and has no before or after hooks.
 */
public class RequestCall {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final OkHttpUtils.Builder b;
    private long conn, read, write;

    public RequestCall(OkHttpUtils.Builder builder) {
        b = builder;
    }

    public RequestCall connTimeOut(long ms) {
        conn = ms;
        return this;
    }

    public RequestCall readTimeOut(long ms) {
        read = ms;
        return this;
    }

    public RequestCall writeTimeOut(long ms) {
        write = ms;
        return this;
    }

    public static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public <T> void execute(Callback<T> cb) {
        OkHttpClient client = CLIENT;
        if (conn + read + write > 0) {
            OkHttpClient.Builder cb2 = CLIENT.newBuilder();
            if (conn > 0) cb2.connectTimeout(conn, TimeUnit.MILLISECONDS);
            if (read > 0) cb2.readTimeout(read, TimeUnit.MILLISECONDS);
            if (write > 0) cb2.writeTimeout(write, TimeUnit.MILLISECONDS);
            client = cb2.build();
        }
        Request.Builder rb = new Request.Builder();
        for (Map.Entry<String, String> h : b.headers.entrySet()) {
            if (h.getValue() != null) rb.addHeader(h.getKey(), h.getValue());
        }
        Call call;
        try {
            if (b.post) {
                rb.url(b.url).post(body(cb));
            } else {
                HttpUrl.Builder ub = HttpUrl.get(b.url).newBuilder();
                for (Map.Entry<String, String> p : b.params.entrySet()) {
                    if (p.getValue() != null) ub.addQueryParameter(p.getKey(), p.getValue());
                }
                rb.url(ub.build());
            }
            call = client.newCall(rb.build());
        } catch (RuntimeException e) {
            onMain(() -> cb.onError(null, e, 0));
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                onMain(() -> cb.onError(c, e, 0));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code is: " + response.code());
                    }
                    T t = cb.parseNetworkResponse(response, 0);
                    onMain(() -> cb.onResponse(t, 0));
                } catch (Exception e) {
                    onMain(() -> cb.onError(c, e, 0));
                } finally {
                    response.close();
                }
            }
        });
    }

    private RequestBody body(Callback<?> cb) {
        if (b.files.isEmpty()) {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, String> p : b.params.entrySet()) {
                if (p.getValue() != null) fb.add(p.getKey(), p.getValue());
            }
            return fb.build();
        }
        MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> p : b.params.entrySet()) {
            if (p.getValue() != null) mb.addFormDataPart(p.getKey(), p.getValue());
        }
        for (Map.Entry<String, Object[]> f : b.files.entrySet()) {
            Object[] v = f.getValue();
            mb.addFormDataPart(f.getKey(), (String) v[0],
                    RequestBody.create(MediaType.get("application/octet-stream"), (File) v[1]));
        }
        RequestBody body = mb.build();
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = contentLength();
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink) {
                    long done;

                    @Override
                    public void write(Buffer source, long count) throws IOException {
                        super.write(source, count);
                        done += count;
                        float p = done * 1f / total;
                        onMain(() -> cb.inProgress(p, total, 0));
                    }
                });
                body.writeTo(counted);
                counted.flush();
            }
        };
    }
}
