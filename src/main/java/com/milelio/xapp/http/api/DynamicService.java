package com.milelio.xapp.http.api;

import com.valrabex.libs.retrofit2.adapter.RtCall;
import com.milelio.xapp.http.base.XListResponse;
import com.milelio.xapp.http.base.XRequest;
import com.milelio.xapp.http.bean.DynamicBean;
import com.milelio.xapp.http.request.DynamicPostRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 我的动态
 */

public interface DynamicService {
	/**
	 * 动态信息流接口
	 * @param request
	 * [
	 length:请求长度
	 page:请求页码
	 user_token:（选填）用户凭证
	 *]
	 * @return
	 */
	@POST("/v1/tweet/stream")
	RtCall<XListResponse<DynamicBean>> getDynamicStream(@Body XRequest request);

	/**
	 * [
	 length:请求长度
	 page:请求页码
	 user_token:（选填）用户凭证
	 hot_tag:（选填）标签热度排序，用户的标签热度排序
	 *]
	 * @return
	 */
	@POST("/v1/tweet/public")
	RtCall<XListResponse<DynamicBean>> getDynamicPublic(@Body XRequest request);

	/**
	 * [
	 length:请求长度
	 page:请求页码
	 user_token:（选填）用户凭证
	 tag_author:（选填）标签发帖人id
	 tag:（选填）发帖标签
	 *]
	 * @return
	 */
	@POST("/v1/tweet/getModuleTweet")
	RtCall<XListResponse<DynamicBean>> getModuleTweet(@Body XRequest request);

	/**
	 * 获取动态详情（评论列表），分页
	 * [
	 comment_length:评论分页的大小
	 length:评论分页的大小
	 tweet_id: 动态id
	 page:请求页码
	 *]
	 * @return
	 */
	@POST("/v1/tweet/get")
	RtCall<DynamicBean> getDynamicDetail(@Body XRequest request);

	/**
	 * 删除动态
	 * @return
	 */
	@POST("/v1/tweet/del")
	RtCall<DynamicBean> del(@Body XRequest request);

	/**
	 * 用户动态列表接口
	 * [
	 length:请求长度
	 page:请求页码
	 user_token:（选填）用户凭证
	 tweet_author:动态发布者ID
	 *]
	 * @return
	 */
	@POST("/v1/tweet/getUserTweet")
	RtCall<XListResponse<DynamicBean>> getMyDynamics(@Body XRequest request);
	/**
	 * 发送动态
	 * [
	 tweet_content:文本内容
	 pair_tag_list:标签列表(审核后的)
	 new_tag_list:标签列表（待审核的新标签）
	 user_token:（选填）用户凭证
	 coordinate:[{latitude:11111,longitude:11111}]，经纬度
	 tweet_image_list:图片列表, 元素格式见下“图片属性”
	 tweet_video_list:视频列表, 元素格式见下“视频属性”
	 model:模块，传Tweet标签归属到的模块id
	 tag:标签列表，如"轮滑,搏击操"，逗号分割
	 is_extract:标签是否按照模块提取标签,false 是自定义,true 是按规则提取
	 *]
	 * @return
	 */
	@POST("/v1/tweet/publish")
	RtCall<DynamicBean> postDynamic(@Body DynamicPostRequest request);

	/**
	 * 发布模块动态接口
	 * [
	 tweet_content:文本内容
	 pair_tag_list:标签列表(审核后的)
	 new_tag_list:标签列表（待审核的新标签）
	 user_token:（选填）用户凭证
	 coordinate:[{latitude:11111,longitude:11111}]，经纬度
	 tweet_image_list:图片列表, 元素格式见下“图片属性”
	 tweet_video_list:视频列表, 元素格式见下“视频属性”
	 model:模块，传Tweet标签归属到的模块id
	 tag:标签列表，如"轮滑,搏击操"，逗号分割
	 is_extract:标签是否按照模块提取标签
	 *]
	 * @return
	 */
	@POST("/v1/tweet/publishmodule")
	RtCall<DynamicBean> publishmodule(@Body DynamicPostRequest request);

}
