// Stand-in for okhttputils (com.zhy.http.okhttp), written from the app's callers: builds requests for the real okhttp3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One Builder serves get() and post(), unlike okhttputils' separate GetBuilder and
 * PostFormBuilder; addFile keys by field name, so a repeated name keeps only the last file.
 */
public class OkHttpUtils {
    public static Builder get() {
        return new Builder(false);
    }

    public static Builder post() {
        return new Builder(true);
    }

    public static class Builder {
        public final boolean post;
        public String url;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Object[]> files = new LinkedHashMap<>();

        Builder(boolean post) {
            this.post = post;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        public Builder addFile(String name, String fileName, File file) {
            files.put(name, new Object[]{fileName, file});
            return this;
        }

        public RequestCall build() {
            return new RequestCall(this);
        }
    }
}
