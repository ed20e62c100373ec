/*
 * Wraps a Retrofit Call so that enqueue delivers results through an RtCallback on the main thread.
 * execute, cancel and isCanceled pass straight through to the wrapped call.
 */
package com.valrabex.libs.retrofit2.adapter;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit call whose callbacks run on the main looper, as callers touch views and toasts.
 */
public class RtCall<T> {
    private final Call<T> call;

    public RtCall(Call<T> call) {
        this.call = call;
    }

    public void enqueue(final RtCallback<T> callback) {
        // Bound to the main looper, so results arrive there whichever thread calls enqueue.
        final Handler handler = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, final Response<T> response) {
                // Every HTTP response, error statuses included, goes to call(Response); only
                // failures that produced no response reach call(Throwable).
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.call(response);
                    }
                });
            }

            @Override
            public void onFailure(Call<T> c, final Throwable t) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.call(t);
                    }
                });
            }
        });
    }

    /**
     * Runs synchronously on the calling thread, with no hand-off to the main thread. As with any
     * Retrofit Call, a call can be enqueued or executed only once.
     */
    public Response<T> execute() throws IOException {
        return call.execute();
    }

    public void cancel() {
        call.cancel();
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }
}
