/*
 * Retrofit endpoints for post categories, the posts of one category and a single post by ID. Each
 * takes an XRequest map as the @Body and returns RtCall, with list results wrapped in
 * XListResponse.
 */
package com.milelio.xapp.http.api;

import com.valrabex.libs.retrofit2.adapter.RtCall;
import com.milelio.xapp.http.base.XListResponse;
import com.milelio.xapp.http.base.XRequest;
import com.milelio.xapp.http.bean.PostBean;
import com.milelio.xapp.http.bean.PostCategoryBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PostService {
    /**
     * 获取主题分类列表
     * */
    @POST("/v1/post/getCategoryList")
    RtCall<XListResponse<PostCategoryBean>> getCategoryList(@Body XRequest request);

    /**
     * 获取某一分类下的帖子列表
     * */
    @POST("/v1/post/getCategoryPostList")
    RtCall<XListResponse<PostBean>> getCategoryPostList(@Body XRequest request);


    /**
     * 根据帖子ID得到帖子
     * */
    @POST("/v1/post/get")
    RtCall<PostBean> getPost(@Body XRequest request);




}
