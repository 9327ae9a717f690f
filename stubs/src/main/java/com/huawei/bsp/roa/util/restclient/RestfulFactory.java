/*
 * Stand-in for the CloudSOP ROA REST client factory: every call goes over HTTP to the platform gateway
 * (stubs.Settings.gateway()), which routes it to the service that owns the path.
 */
package com.huawei.bsp.roa.util.restclient;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import stubs.Settings;

/**
 * Hands out the REST client.
 */
public final class RestfulFactory {
    private static final int DEFAULT_TIMEOUT = 30000;

    private static final Restful INSTANCE = new HttpRestful();

    private RestfulFactory() {
    }

    public static Restful getRestInstance() {
        return INSTANCE;
    }

    private static final class HttpRestful implements Restful {
        @Override
        public RestfulResponse get(String url, RestfulParametes params) throws ServiceException {
            return call("GET", url, params, null);
        }

        @Override
        public RestfulResponse get(String url, RestfulParametes params, RestfulOptions options)
            throws ServiceException {
            return call("GET", url, params, options);
        }

        @Override
        public RestfulResponse post(String url, RestfulParametes params) throws ServiceException {
            return call("POST", url, params, null);
        }

        @Override
        public RestfulResponse post(String url, RestfulParametes params, RestfulOptions options)
            throws ServiceException {
            return call("POST", url, params, options);
        }

        @Override
        public RestfulResponse put(String url, RestfulParametes params, RestfulOptions options)
            throws ServiceException {
            return call("PUT", url, params, options);
        }

        @Override
        public RestfulResponse delete(String url, RestfulParametes params) throws ServiceException {
            return call("DELETE", url, params, null);
        }

        @Override
        public void asyncPost(String url, RestfulParametes params, RestfulAsyncCallback callback) {
            CompletableFuture.runAsync(() -> {
                try {
                    callback.callback(call("POST", url, params, null));
                } catch (ServiceException | RuntimeException e) {
                    callback.handleExcepion(e);
                }
            });
        }

        private static RestfulResponse call(String method, String url, RestfulParametes params,
            RestfulOptions options) throws ServiceException {
            RestfulParametes parametes = params == null ? new RestfulParametes() : params;
            StringBuilder target = new StringBuilder(url.startsWith("http") ? url : Settings.gateway() + url);
            char sep = url.contains("?") ? '&' : '?';
            for (Map.Entry<String, String> entry : parametes.getParamMap().entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                target.append(sep).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
                sep = '&';
            }
            int timeout = options != null && options.getRestTimeout() > 0 ? options.getRestTimeout() : DEFAULT_TIMEOUT;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(target.toString()).openConnection();
                conn.setRequestMethod(method);
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                for (Map.Entry<String, String> header : parametes.getHeaderMap().entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
                if (parametes.getRawData() != null && !"GET".equals(method)) {
                    conn.setDoOutput(true);
                    if (!parametes.getHeaderMap().containsKey("Content-Type")) {
                        conn.setRequestProperty("Content-Type", "application/json");
                    }
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(parametes.getRawData().getBytes(StandardCharsets.UTF_8));
                    }
                }
                RestfulResponse response = new RestfulResponse();
                response.setStatus(conn.getResponseCode());
                InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
                response.setResponseContent(read(in));
                return response;
            } catch (IOException e) {
                throw new ServiceException("rest call failed: " + method + " " + url, e);
            }
        }

        private static String encode(String value) {
            return URLEncoder.encode(value, StandardCharsets.UTF_8);
        }

        private static String read(InputStream in) throws IOException {
            if (in == null) {
                return "";
            }
            try (InputStream stream = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                stream.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            }
        }
    }
}
