/*
 * Stand-in for Fast Android Networking's request and its GET / POST builders (see
 * AndroidNetworking). A GET sends its parameters in the query string, a POST as a form body; the
 * answer is parsed as a JSON object. Each request runs at once on its own thread, so the priority
 * and the tag have nothing to order or cancel.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ANRequest {
    private final boolean post;
    private final String url;
    private final Map<String, String> parameters;

    private ANRequest(boolean post, String url, Map<String, String> parameters) {
        this.post = post;
        this.url = url;
        this.parameters = parameters;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject response = new JSONObject(send());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(response);
                        }
                    });
                } catch (Exception e) {
                    // Every failure here, whether network, HTTP error status or JSON parsing,
                    // becomes an ANError that holds only the cause; Fast Android Networking's
                    // ANError also reports an error detail, and for an error status the HTTP code
                    // and response body, which stay unset here.
                    final ANError anError = new ANError(e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(anError);
                        }
                    });
                }
            }
        }).start();
    }

    private String send() throws IOException {
        String form = encode();
        HttpURLConnection connection = (HttpURLConnection) new URL(post || form.isEmpty() ? url : url + "?" + form).openConnection();
        try {
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getInputStream throws for an HTTP error status, which ends in onError
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * name=value pairs joined by '&'; a null value sends the name alone, as the library does.
     */
    private String encode() {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(parameter.getKey(), StandardCharsets.UTF_8));
            if (parameter.getValue() != null) {
                form.append('=').append(URLEncoder.encode(parameter.getValue(), StandardCharsets.UTF_8));
            }
        }
        return form.toString();
    }

    public static class GetRequestBuilder {
        private final String url;
        private final Map<String, String> queryParameters = new LinkedHashMap<>();

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return this;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(false, url, queryParameters);
        }
    }

    public static class PostRequestBuilder {
        private final String url;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(true, url, bodyParameters);
        }
    }
}
