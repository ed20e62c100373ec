/*
 * Retrofit interface for the nearby-POI search. The absolute URL in @GET overrides the base URL,
 * and every query parameter, such as location and radius, comes from the map.
 */
package com.milelio.xapp.http.api;

import com.milelio.xapp.http.response.GaoDePoiResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface GaoDePoiService {
	/**
	 * @param params
	 * 获取POI
	 * http://restapi.amap.com/v3/place/around?
	 * location=120.215652,30.216206&
	 * key=YOUR_AMAP_KEY&
	 * radius=2000&offset=1
	 */
	@GET("http://restapi.amap.com/v3/place/around")
	Call<GaoDePoiResponse> callAroundPoi(@QueryMap Map<String, String> params);
}
