package com.valrabex.libs.retrofit2.adapter;

import retrofit2.Response;

/**
 * Result of an {@link RtCall}, delivered on the main thread. call(Response) gets every HTTP
 * response, error codes included; call(Throwable) gets failures that produced no response.
 */
public interface RtCallback<T> {
    /**
     * Check isSuccessful(); body() is null for error codes.
     */
    void call(Response<T> response);

    void call(Throwable t);
}
