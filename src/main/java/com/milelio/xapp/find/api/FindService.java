package com.milelio.xapp.find.api;

import com.valrabex.libs.retrofit2.adapter.RtCall;
import com.milelio.xapp.http.base.XListResponse;
import com.milelio.xapp.http.base.XRequest;
import com.milelio.xapp.http.bean.PostBean;
import com.milelio.xapp.video.api.AlbumBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 发现
 */
public interface FindService {
	/**
	 * 资讯列表，最新的在前
	 * [
	 length:请求长度
	 page:请求页码（从0开始）
	 *]
	 */
	@POST("/v1/find/postList")
	RtCall<XListResponse<PostBean>> postList(@Body XRequest request);

	/**
	 * 教学视频专辑列表
	 * [
	 length:请求长度
	 page:请求页码（从0开始）
	 category_id:（选填）专辑分类
	 album_id:（选填）只取这个专辑
	 *]
	 */
	@POST("/v1/find/teachingVideo")
	RtCall<XListResponse<AlbumBean>> teachingVideo(@Body XRequest request);
}
