/*
 * Declares the Retrofit endpoints, each path relative to the base URL given in ApiClient. Reads
 * are GETs with parameters in the query string, passed either as a single @Query or as a @QueryMap
 * that ApiClient builds. Writes are form-encoded POSTs. Methods with a fixed "Cache-Control:
 * public, max-age=300" header allow a response to be reused for 300 seconds (five minutes) when
 * sent through a client that has a cache. index-image, index-video and index-hahaandnote are each
 * reached both by a page-only cached method and by a map-driven list method.
 */
package com.xm_4399.baoxiaoyike.api;

import com.xm_4399.baoxiaoyike.entity.CommentInfo;
import com.xm_4399.baoxiaoyike.entity.HomeContentInfo;
import com.xm_4399.baoxiaoyike.entity.HomeDataInfo;
import com.xm_4399.baoxiaoyike.entity.RelativeVideoInfo;
import com.xm_4399.baoxiaoyike.entity.ReplyInfo;
import com.xm_4399.baoxiaoyike.entity.ResultInfo;
import com.xm_4399.baoxiaoyike.entity.VersionInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {



    /**
     * Takes no parameters; the response is parsed as VersionInfo.
     */
    @GET("index-version.html")
    Call<VersionInfo> fetchVersion();

    /**
     * The header is added to the request, and CacheInterceptor copies it onto the response so the
     * cache honours 300 seconds whatever the server sent.
     */
    @GET("index-app100.html")
    @Headers("Cache-Control: public, max-age=300")
    Call<HomeDataInfo> fetchHomePage(@Query("page") int page);

    @GET("index-content.html")
    Call<HomeContentInfo> fetchContent(@Query("id") String id);


    // 获取图片
    @GET("index-image.html")
    Call<HomeDataInfo> fetchImageList(@QueryMap Map<String, String> params);

    // 相关视频
    @GET("index-Relative.html")
    Call<RelativeVideoInfo> fetchRelativeVideos(@QueryMap Map<String, String> params);

    /**
     * Same path as fetchImageList, but only page is sent, with no cate.
     */
    @GET("index-image.html")
    @Headers("Cache-Control: public, max-age=300")
    Call<HomeDataInfo> fetchImagePageCached(@Query("page") int page);

    // 评论列表
    @GET("comment-list.html")
    Call<CommentInfo> fetchCommentList(@QueryMap Map<String, String> params);

    /**
     * Callers pass id and page in the map; see ApiClient.getReplies.
     */
    @GET("comment-GetReply.html")
    Call<ReplyInfo> fetchReplies(@QueryMap Map<String, String> params);

    // 添加评论
    @FormUrlEncoded
    @POST("comment-add")
    Call<ResultInfo> addComment(@FieldMap Map<String, String> params);

    // 回复评论
    @FormUrlEncoded
    @POST("comment-reply")
    Call<ResultInfo> replyComment(@FieldMap Map<String, String> params);

    // 评论点赞
    @FormUrlEncoded
    @POST("comment-agree")
    Call<ResultInfo> agreeComment(@Field("id") String id);

    @GET("index-hahaandnote.html")
    Call<HomeDataInfo> fetchHahaAndNoteList(@QueryMap Map<String, String> params);

    // 获取视频列表
    @GET("index-video.html")
    Call<HomeDataInfo> fetchVideoList(@QueryMap Map<String, String> params);

    @GET("index-humor.html")
    @Headers("Cache-Control: public, max-age=300")
    Call<HomeDataInfo> fetchHumorPageCached(@Query("page") int page);

    // 获取视频页面（缓存）
    @GET("index-video.html")
    @Headers("Cache-Control: public, max-age=300")
    Call<HomeDataInfo> fetchVideoPageCached(@Query("page") int page);

    @GET("index-hahaandnote.html")
    @Headers("Cache-Control: public, max-age=300")
    Call<HomeDataInfo> fetchHahaAndNotePageCached(@Query("page") int page);

}
