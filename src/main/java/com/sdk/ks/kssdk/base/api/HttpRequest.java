/*
 * Sends blocking HTTP requests and returns the answer text or a parsed object. A parameter map is
 * first turned into a UTF-8 form string by encode, then request sends it either as the query of a
 * GET or as the body of a POST. request returns the body of a 200 answer as text. get and the
 * typed post pass that text to parse, which maps the JSON onto clazz through GsonUtil. Failures
 * are logged, not thrown: request yields null, the string post turns that into "", and the typed
 * calls into null. Calls share no state, and each one opens and closes its own connection.
 */
package com.sdk.ks.kssdk.base.api;

import com.sdk.ks.kssdk.tools.GsonUtil;
import com.sdk.ks.sdktools.log.FloggerPlus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Blocking HTTP calls: parameters form-encoded, answers read as text (JSON).
 */
public class HttpRequest {
    /**
     * Milliseconds, used for both the connect and each read, so a stalled server is dropped after
     * about 10 seconds at either step.
     */
    private static final int TIMEOUT = 10000;

    /**
     * GET with the parameters in the query; the JSON answer parsed into clazz, or null on failure.
     */
    public static <T> T get(String url, Map<String, String> params, Class<T> clazz) {
        // An empty or null map adds nothing, so the URL is sent as given.
        String query = encode(params);
        if (!query.isEmpty()) {
            // Joins with "&" when the address already has a query, as the Api addresses do:
            // "…/?ct=api&ac=init" plus "a=1" gives "…/?ct=api&ac=init&a=1".
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        return parse(request("GET", url, null), clazz);
    }

    /**
     * POST of the form-encoded parameters; the JSON answer parsed into clazz, or null on failure.
     */
    public static <T> T post(String url, Map<String, String> params, Class<T> clazz) {
        // A failed request reaches parse as "" and so comes back as null, the same as a blank
        // answer.
        return parse(post(url, params), clazz);
    }

    /**
     * POST of the form-encoded parameters; the answer's body, or "" on failure.
     */
    public static String post(String url, Map<String, String> params) {
        String body = request("POST", url, encode(params));
        // Mapping null to "" spares callers a null check, but a failure and an empty 200 body then
        // look alike.
        return body == null ? "" : body;
    }

    private static <T> T parse(String body, Class<T> clazz) {
        if (body == null || body.isEmpty()) {
            return null;
        }
        try {
            return GsonUtil.GsonToBean(body, clazz);
        } catch (RuntimeException e) {
            FloggerPlus.e(e);
            return null;
        }
    }

    private static String request(String method, String url, String form) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // A null form means GET and no body is written; encode never returns null, so every
            // POST sends a body, empty when there are no parameters.
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            // getResponseCode is the step that actually sends the request; any status other than
            // 200, including other 2xx codes, is treated as failure.
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                FloggerPlus.i("HTTP %s %s -> %s", method, url, status);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            // Bytes are gathered first and decoded once, so a multi-byte UTF-8 character split
            // across two 4096-byte reads stays intact.
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            FloggerPlus.i("HTTP %s %s failed: %s", method, url, e.toString());
            return null;
        } finally {
            // The connection is released in finally, so failed calls are cleaned up too.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    // A null value is sent as an empty one, so {"a": null} becomes "a=".
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
            } catch (IOException e) {
                // Only an unsupported charset can raise this; the string built so far is still
                // returned.
                FloggerPlus.e(e);
            }
        }
        return sb.toString();
    }
}
