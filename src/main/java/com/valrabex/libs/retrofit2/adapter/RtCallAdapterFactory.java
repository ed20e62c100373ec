/*
 * Lets Retrofit service methods return RtCall. For such return types, get builds an adapter that
 * wraps each Retrofit Call in an RtCall; for any other type it declines.
 */
package com.valrabex.libs.retrofit2.adapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Adapts service methods that return {@link RtCall}; any other return type is left to the next
 * factory (Retrofit's own for plain Call).
 */
public class RtCallAdapterFactory extends CallAdapter.Factory {

    public RtCallAdapterFactory() {
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != RtCall.class) {
            // Null tells Retrofit to ask the next registered factory.
            return null;
        }
        // A raw RtCall has no body type to convert to, so the adapter lookup fails with
        // IllegalStateException.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("RtCall must have a type parameter, as RtCall<Foo>");
        }
        // The body type the converters must produce: RtCall<XListResponse<AlbumBean>> gives
        // XListResponse<AlbumBean>, and a wildcard such as RtCall<? extends Foo> gives Foo.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, RtCall<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public RtCall<?> adapt(Call<Object> call) {
                return new RtCall<>(call);
            }
        };
    }
}
