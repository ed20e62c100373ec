package com.milelio.xapp.http.base;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The setting that points the app's backend host (XHttp.URL) and the map POI host at another
 * server: when the system property {@value #PROPERTY} holds a base such as http://127.0.0.1:8080,
 * requests for those two hosts go there instead (scheme, host and port replaced; path and query
 * kept). Without the property requests go where the code says.
 */
public class XHostInterceptor implements Interceptor {
    public static final String PROPERTY = "xapp.backend.url";

    /**
     * This is computed once when the class loads. HttpUrl.get throws on a malformed XHttp.URL, and
     * the class then fails to load.
     */
    private static final String[] HOSTS = {
            HttpUrl.get(XHttp.URL).host(),
            "restapi.amap.com"
    };

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The property is read on every request, so setting or clearing it takes effect on the
        // next request.
        String setting = System.getProperty(PROPERTY);
        if (setting == null || setting.trim().isEmpty()) {
            return chain.proceed(request);
        }
        // The setting must be a full http or https URL; anything else makes HttpUrl.get throw
        // IllegalArgumentException here.
        HttpUrl target = HttpUrl.get(setting.trim());
        HttpUrl url = request.url();
        for (String host : HOSTS) {
            if (host.equalsIgnoreCase(url.host())) {
                HttpUrl moved = url.newBuilder()
                        .scheme(target.scheme())
                        .host(target.host())
                        .port(target.port())
                        .build();
                return chain.proceed(request.newBuilder().url(moved).build());
            }
        }
        return chain.proceed(request);
    }
}
