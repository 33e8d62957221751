package com.xm_4399.baoxiaoyike.api;

import com.xm_4399.baoxiaoyike.MyApplication;
import com.xm_4399.baoxiaoyike.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (!NetworkUtils.isNetworkConnected(MyApplication.getInstance())) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE).build();
        }

        Response response = chain.proceed(request);

        // Connectivity is checked again after proceed and may differ from the first check. Online,
        // the request's own Cache-Control, such as max-age=300, becomes the response's. Offline,
        // max-stale is 60*60*24*28 = 2,419,200 seconds.
        if (NetworkUtils.isNetworkConnected(MyApplication.getInstance())) {
            String cacheControl = request.cacheControl().toString();
            return response.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build();
        } else {
            // offline: allow cached responses up to 28 days old
            return response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28)
                    .removeHeader("Pragma")
                    .build();
        }
    }
}
