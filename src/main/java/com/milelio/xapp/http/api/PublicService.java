/*
 * Retrofit endpoint for ads. The XRequest body carries paging fields and an optional ad type, and
 * results come back as an XListResponse of AdBean.
 */
package com.milelio.xapp.http.api;

import com.valrabex.libs.retrofit2.adapter.RtCall;
import com.milelio.xapp.http.base.XListResponse;
import com.milelio.xapp.http.base.XRequest;
import com.milelio.xapp.http.bean.AdBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PublicService {
	/**
	 * 获取首页广告
	 * [
		length:请求长度
		page:请求页码
		ad_type:（选填）首页广告 ad_home_banner
		],
	 * @param request
	 * @return
	 */
	@POST("/v1/public/getAds")
	RtCall<XListResponse<AdBean>> getAds(@Body XRequest request);
}
