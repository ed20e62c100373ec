package com.milelio.xapp.http.api;

import com.valrabex.libs.retrofit2.adapter.RtCall;
import com.milelio.xapp.http.base.XListResponse;
import com.milelio.xapp.http.base.XRequest;
import com.milelio.xapp.http.bean.UgcLikedBean;
import com.milelio.xapp.http.bean.UgcReplyBean;
import com.milelio.xapp.http.response.UgcLikeResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * like and unlike share UgcLikeResponse, so one handler can serve both. Comments are keyed by
 * target_id together with target_module. Both must name the same content, such as "dynamic" for a
 * tweet.
 */
public interface UgcService {
	/**
	 * 点赞
	 * */
	@POST("/v1/ugc/like")
	RtCall<UgcLikeResponse> like(@Body XRequest request);
	
	/**
	 * 取消点赞
	 * */
	@POST("/v1/ugc/unlike")
	RtCall<UgcLikeResponse> unlike(@Body XRequest request);
	
	/**
	 * 评论
	 * [
	 target_id:评论对象id
	 to-reply_id:（选填）回复某个评论的评论id
	 to_user_id:（选填）回复某个用户的用户id
	 comment_text:文本内容
	 to-reply_text:（选填）某个评论的内容
	 target_module:评论target_id所属模块, 例如：“dynamic” 表示评论的是动态
	 comment_imgs:图片列表
	 *]
	 * @return
	 */
	@POST("/v1/ugc/comment")
	RtCall<UgcReplyBean> comment(@Body XRequest request);



	/**
	 点赞列表
	请求参数
	[
	 user-id:用户id
	 token:登录成功后服务器为每个用户生成的唯一凭证
	 length:请求长度
	 page:请求页码
	 target_module:点赞内容
	 target_id:点赞目标ID
	 *]
	 * @return
	 */
	@POST("/v1/ugc/likeList")
	RtCall<XListResponse<UgcLikedBean>> likeList(@Body XRequest request);

	/**
	 * comment_list为评论对象的所有评论，以最新的评论排序
	 [
	 target_id:评论对象id
	 target_module:评论target_id所属模块, 例如：“dynamic” 表示评论的是动态
	 *]
	 * @return
	 */
	@POST("/v1/ugc/commentList")
	RtCall<XListResponse<UgcReplyBean>> commentList(@Body XRequest request);

}
