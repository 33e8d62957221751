/*
 * Wraps a Retrofit-generated ApiService behind two lazily built singletons: a plain client, and a
 * cached one whose OkHttp stack adds an on-disk HTTP cache and CacheInterceptor. getInstance and
 * getCachedInstance each build their client on the first call, store it both in a static field and
 * in the clients array keyed by type, and return the static field afterwards. The public methods
 * either forward to ApiService directly or pack their arguments into a string map that Retrofit
 * sends as query or form fields. Every method returns an unexecuted Call, so the caller decides
 * whether to enqueue or execute it.
 */
package com.xm_4399.baoxiaoyike.api;

import android.util.SparseArray;

import com.xm_4399.baoxiaoyike.MyApplication;
import com.xm_4399.baoxiaoyike.data.ApiConfig;
import com.xm_4399.baoxiaoyike.entity.CommentInfo;
import com.xm_4399.baoxiaoyike.entity.HomeContentInfo;
import com.xm_4399.baoxiaoyike.entity.HomeDataInfo;
import com.xm_4399.baoxiaoyike.entity.RelativeVideoInfo;
import com.xm_4399.baoxiaoyike.entity.ReplyInfo;
import com.xm_4399.baoxiaoyike.entity.ResultInfo;
import com.xm_4399.baoxiaoyike.entity.VersionInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * These fields are what the getters return, while the null checks read the clients array; both
     * are assigned together, so they stay in step.
     */
    private static ApiClient client;
    private static ApiClient cachedClient;
    /**
     * Type keys used both as SparseArray keys in clients and as the branch selector in
     * createOkHttpClient.
     */
    private static final int NORMAL = 1;
    private static final int WITH_CACHE = 2;

    private final ApiService api;

    // clients by type
    private static SparseArray<ApiClient> clients = new SparseArray<>();


    /**
     * Each instance creates its ApiService proxy once: base URL from ApiConfig, JSON bodies parsed
     * by Gson, and the OkHttp client chosen by clientType.
     */
    private ApiClient(int clientType) {
        api = new Retrofit.Builder()
                .baseUrl(ApiConfig.getApiBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(createOkHttpClient(clientType))
                .build()
                .create(ApiService.class);
    }

    /**
     * The first call builds the NORMAL client; later calls find it in clients and return the same
     * object from the static field.
     */
    public static ApiClient getInstance() {
        ApiClient client = clients.get(NORMAL);
        if (client == null) {
            ApiClient.client = new ApiClient(NORMAL);
            clients.put(NORMAL, ApiClient.client);
        }
        return ApiClient.client;
    }

    public static ApiClient getCachedInstance() {
        ApiClient cachedClient = clients.get(WITH_CACHE);
        if (cachedClient == null) {
            ApiClient.cachedClient = new ApiClient(WITH_CACHE);
            clients.put(WITH_CACHE, ApiClient.cachedClient);
        }
        return ApiClient.cachedClient;
    }

    /**
     * WITH_CACHE gets a 1024*1024*50 = 52,428,800 byte cache in an "HttpCache" folder under the
     * app cache dir. CacheInterceptor is added as a network interceptor, so it rewrites server
     * responses before they are stored, and as an application interceptor, so the offline
     * FORCE_CACHE rewrite happens before the cache lookup. Any other type gets the same 10-second
     * timeouts and retry, but no cache.
     */
    private OkHttpClient createOkHttpClient(int clientType) {
        if (clientType == WITH_CACHE) {
            File cacheFile = new File(MyApplication.getInstance().getCacheDir(), "HttpCache");
            Cache cache = new Cache(cacheFile, 1024 * 1024 * 50);

            return new OkHttpClient.Builder()
                    .addNetworkInterceptor(new CacheInterceptor())
                    .addInterceptor(new CacheInterceptor())
                    .cache(cache)
                    .retryOnConnectionFailure(true)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
        } else {
            return new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
    }

    public Call<VersionInfo> getVersion() {
        return api.fetchVersion();
    }

    public Call<HomeDataInfo> getHomePage(int page) {
        return api.fetchHomePage(page);
    }

    /**
     * The ...Cached methods carry a max-age=300 header, but responses are only stored when the
     * call is made on the instance from getCachedInstance; the NORMAL client has no Cache.
     */
    public Call<HomeDataInfo> getHumorPageCached(int page) {
        return api.fetchHumorPageCached(page);
    }

    public Call<HomeDataInfo> getVideoPageCached(int page) {
        return api.fetchVideoPageCached(page);
    }

    public Call<HomeDataInfo> getHahaAndNotePageCached(int page) {
        return api.fetchHahaAndNotePageCached(page);
    }

    public Call<HomeDataInfo> getImagePageCached(int page) {
        return api.fetchImagePageCached(page);
    }

    public Call<ResultInfo> agreeComment(String id) {
        return api.agreeComment(id);
    }

    /**
     * The page size is fixed at "20", and order is sent under the key "ord"; for example, ("5",
     * "1", "2", "hot") queries id=5, page=1, type=2, ord=hot, pagesize=20.
     */
    public Call<CommentInfo> getCommentList(String id, String page, String type, String order) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("page", page);
        params.put("type", type);
        params.put("ord", order);
        params.put("pagesize", "20");
        return api.fetchCommentList(params);
    }

    /**
     * Uses the same endpoint as getCommentList but lets the caller choose pagesize. Order comes
     * before page in the argument list here, so positional arguments must not be copied from
     * getCommentList calls.
     */
    public Call<CommentInfo> getCommentListSorted(String id, String order, String page, String type, String pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("page", page);
        params.put("type", type);
        params.put("ord", order);
        params.put("pagesize", pageSize);
        return api.fetchCommentList(params);
    }

    public Call<HomeContentInfo> getContent(String cid) {
        return api.fetchContent(cid);
    }

    public Call<HomeDataInfo> getImageList(String cate, String page) {
        Map<String, String> params = new HashMap<>();
        params.put("cate", cate);
        params.put("page", page);
        return api.fetchImageList(params);
    }

    public Call<HomeDataInfo> getVideoList(String cate, String page) {
        Map<String, String> params = new HashMap<>();
        params.put("cate", cate);
        params.put("page", page);
        return api.fetchVideoList(params);
    }

    public Call<HomeDataInfo> getHahaAndNoteList(String cate, String page) {
        Map<String, String> params = new HashMap<>();
        params.put("cate", cate);
        params.put("page", page);
        return api.fetchHahaAndNoteList(params);
    }

    /**
     * The four values go into a form-encoded POST body, not the query string.
     */
    public Call<ResultInfo> addComment(String id, String type, String content, String agent) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("content", content);
        params.put("type", type);
        params.put("agent", agent);
        return api.addComment(params);
    }

    public Call<ReplyInfo> getReplies(String id, String page) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("page", page);
        return api.fetchReplies(params);
    }

    /**
     * rid names the comment being replied to; the reply text is sent in the form body.
     */
    public Call<ResultInfo> replyComment(String rid, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("rid", rid);
        params.put("content", content);
        return api.replyComment(params);
    }

    public Call<RelativeVideoInfo> getRelativeVideos(String id, String mid) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("mid", mid);
        return api.fetchRelativeVideos(params);
    }

}
