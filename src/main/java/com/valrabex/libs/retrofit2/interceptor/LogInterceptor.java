/*
 * Collects one sorted map per call and hands it to logPrint exactly once. The map holds the
 * method, URL, headers and request text, then either the transport error or the status code and
 * response text. The response is only peeked, so the caller still gets the whole unread body.
 */
package com.valrabex.libs.retrofit2.interceptor;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request and its response without changing either. Subclasses can rewrite the response
 * text (logResponse) and the output (logPrint). A form body is logged as one JSON object of its
 * encoded names and values.
 */
public class LogInterceptor implements Interceptor {
    protected static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * At most 1 MiB of the response is copied for the log, so longer bodies appear cut off.
     */
    private static final long MAX_LOG_BYTES = 1024 * 1024;

    public LogInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // TreeMap sorts the keys, so the default output runs code, error, headers, method,
        // request, response, url.
        TreeMap<String, Object> body = new TreeMap<>();
        body.put("method", request.method());
        body.put("url", request.url().toString());
        body.put("headers", request.headers().toString());
        body.put("request", requestText(request.body()));

        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // A failed call is still logged, with no code or response keys, and the same exception
            // is rethrown.
            body.put("error", String.valueOf(e));
            logPrint(body);
            throw e;
        }
        body.put("code", response.code());
        // peekBody buffers a copy, which leaves the response's own body unread for the caller.
        String text = response.peekBody(MAX_LOG_BYTES).string();
        String logged = logResponse(text);
        // A subclass may return null from logResponse; the null is logged as an empty string.
        body.put("response", logged == null ? "" : logged);
        logPrint(body);
        return response;
    }

    private String requestText(RequestBody requestBody) {
        if (requestBody == null) return "";
        if (requestBody instanceof FormBody) {
            FormBody form = (FormBody) requestBody;
            JsonObject json = new JsonObject();
            for (int i = 0; i < form.size(); i++) {
                // Names and values stay percent-encoded as FormBody stores them. If a name
                // repeats, the later value replaces the earlier one in the JSON object.
                json.addProperty(form.encodedName(i), form.encodedValue(i));
            }
            return json.toString();
        }
        try {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            MediaType contentType = requestBody.contentType();
            // Uses the charset from the content type, and falls back to UTF-8 when the body has no
            // type or the type names no charset.
            Charset charset = contentType == null ? UTF8 : contentType.charset(UTF8);
            return buffer.readString(charset);
        } catch (IOException e) {
            // A body that fails to write is logged as the exception text, and the call still goes
            // ahead.
            return String.valueOf(e);
        }
    }

    protected String logResponse(String result) {
        return result;
    }

    protected void logPrint(TreeMap<String, Object> body) {
        for (Map.Entry<String, Object> entry : body.entrySet()) {
            System.out.println(entry.getKey() + "\t" + entry.getValue());
        }
    }
}
