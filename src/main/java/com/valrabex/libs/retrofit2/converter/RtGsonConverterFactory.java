/*
 * Plugs Gson into Retrofit and passes every conversion to a replaceable
 * RtGsonConverterDefaultImpl. Each converter looks up Gson's adapter for the declared Retrofit
 * type and passes that adapter, the Gson instance, the annotations, the value and the type to the
 * impl. The factory holds no per-call state, so the same gson and impl serve every converter it
 * creates.
 */
package com.valrabex.libs.retrofit2.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converters whose work is done by an {@link RtGsonConverterDefaultImpl}. A request body is
 * the impl's convertRequestBody or, when that gives null, a form of its convertFormData.
 */
public class RtGsonConverterFactory extends Converter.Factory {
    private final Gson gson;
    private final RtGsonConverterDefaultImpl impl;

    public static RtGsonConverterFactory create() {
        return create(new Gson(), new RtGsonConverterDefaultImpl());
    }

    public static RtGsonConverterFactory create(Gson gson, RtGsonConverterDefaultImpl impl) {
        // Null is rejected here at creation, because the converters use gson and impl on every
        // call without checking them.
        if (gson == null) throw new NullPointerException("gson == null");
        if (impl == null) throw new NullPointerException("impl == null");
        return new RtGsonConverterFactory(gson, impl);
    }

    private RtGsonConverterFactory(Gson gson, RtGsonConverterDefaultImpl impl) {
        this.gson = gson;
        this.impl = impl;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, final Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // The adapter is fetched per call for the declared type; for example, a
                    // List<User> return type gives the adapter for List<User>.
                    return impl.convertResponseData(gson, gson.getAdapter(TypeToken.get(type)), annotations, value, type);
                } finally {
                    // Closing in finally releases the body even when the impl throws. The impl
                    // must therefore read everything it needs before returning and must not keep
                    // the stream.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(final Type type, final Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                RequestBody body = impl.convertRequestBody(gson, gson.getAdapter(TypeToken.get(type)), parameterAnnotations, value, type);
                if (body != null) {
                    return body;
                }
                // When data is null or has no usable entries, an empty form body is returned
                // rather than null.
                FormBody.Builder form = new FormBody.Builder();
                Map<String, String> data = impl.convertFormData(value, gson, parameterAnnotations, type);
                if (data != null) {
                    for (Map.Entry<String, String> entry : data.entrySet()) {
                        // Entries with a null key or value are skipped silently; for example,
                        // {a=1, b=null} becomes the form a=1.
                        if (entry.getKey() != null && entry.getValue() != null) {
                            form.add(entry.getKey(), entry.getValue());
                        }
                    }
                }
                return form.build();
            }
        };
    }
}
