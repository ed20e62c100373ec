/*
 * Holds two lazily built Retrofit clients that share the base URL, the timeouts and
 * XHostInterceptor. Services from post() use the encrypted pipeline, XGsonConverterAesImpl with
 * XLogInterceptor. Services from postNormal() use the factory's default Gson conversion with a
 * plain LogInterceptor. Both use RtCallAdapterFactory, so interfaces can return RtCall.
 */
package com.milelio.xapp.http.base;

import com.valrabex.libs.retrofit2.adapter.RtCallAdapterFactory;
import com.valrabex.libs.retrofit2.converter.RtGsonConverterFactory;
import com.valrabex.libs.retrofit2.interceptor.LogInterceptor;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class XHttp {
	public static final String URL = "http://api.xapp-server.example/";

	/**
	 * Each is built on first use. The null check is repeated inside the XHttp.class lock, so
	 * concurrent first calls build only one instance.
	 */
	private static Retrofit retrofit = null;
	private static Retrofit normalRetrofit = null;

	public static <T> T  post(Class<T> service) {
		return getRetrofit().create(service);
	}

	public static <T> T postNormal(Class<T> service) {
		return getNormalRetrofit().create(service);
	}

	private static Retrofit getRetrofit() {
		try {
			if (retrofit == null) {
				synchronized (XHttp.class) {
					if (retrofit == null) {
						// Timeouts are 30 seconds for connect, read and write. Interceptors run in
						// the order added, host rewriting before logging.
						OkHttpClient client =
								new OkHttpClient.Builder()
										.connectTimeout(30, TimeUnit.SECONDS)
										.readTimeout(30, TimeUnit.SECONDS)
										.writeTimeout(30, TimeUnit.SECONDS)
										.addInterceptor(new XHostInterceptor())
										.addInterceptor(new XLogInterceptor())
										.build();

						retrofit = new Retrofit.Builder()
								.client(client)
								.baseUrl(URL)
								.addConverterFactory(RtGsonConverterFactory.create(new Gson(), new XGsonConverterAesImpl()))
								.addCallAdapterFactory(new RtCallAdapterFactory())
								.build();
					}
				}
			}
		} catch (Exception e) {
			// A build failure is only printed, and the method then returns whatever retrofit
			// holds, null on a first failure.
			e.printStackTrace();
		}
		return retrofit;
	}

	private static Retrofit getNormalRetrofit() {
		try {
			if (normalRetrofit == null) {
				synchronized (XHttp.class) {
					if (normalRetrofit == null) {
						OkHttpClient client =
								new OkHttpClient.Builder()
										.connectTimeout(30, TimeUnit.SECONDS)
										.readTimeout(30, TimeUnit.SECONDS)
										.writeTimeout(30, TimeUnit.SECONDS)
										.addInterceptor(new XHostInterceptor())
										.addInterceptor(new LogInterceptor())
										.build();

						normalRetrofit = new Retrofit.Builder()
								.client(client)
								.baseUrl(URL)
								.addConverterFactory(RtGsonConverterFactory.create())
								.addCallAdapterFactory(new RtCallAdapterFactory())
								.build();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return normalRetrofit;
	}
}
