/*
 * Stores the application as a static instance at creation and defers database and ShareSDK setup
 * to a Handler post, so they run after onCreate returns; getInstance returns null before onCreate.
 */
package com.xm_4399.baoxiaoyike;

import android.app.Application;
import android.os.Handler;

import cn.sharesdk.framework.ShareSDK;

import com.xm_4399.baoxiaoyike.data.DatabaseHolder;

public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                DatabaseHolder.init(MyApplication.this);
                ShareSDK.initSDK(MyApplication.this);
            }
        });
    }
}
