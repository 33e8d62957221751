/*
 * Starts the app's web, detail and video screens, each only after NetworkUtils reports a
 * connection. Without one, every public method shows the same unavailable toast and starts
 * nothing. Picture detail and video playback on a mobile network go through an AppDialogs
 * confirmation whose continue action starts the screen. Other connected networks start the screen
 * directly. The target screens receive their ids and flags as Intent extras under fixed keys, with
 * "id" used for the main identifier everywhere.
 */
package com.xm_4399.baoxiaoyike.ui.interaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xm_4399.baoxiaoyike.ui.hahadetail.HaHaAndNoteDetailActivity;
import com.xm_4399.baoxiaoyike.ui.dialog.AppDialogs;
import com.xm_4399.baoxiaoyike.ui.jokedetail.JokeDetailActivity;
import com.xm_4399.baoxiaoyike.ui.main.WebViewBrowserActivity;
import com.xm_4399.baoxiaoyike.ui.picturedetail.PictureDetailActivity;
import com.xm_4399.baoxiaoyike.ui.videodetail.VideoBrowserActivity;
import com.xm_4399.baoxiaoyike.ui.videodetail.VideoDetailActivity;
import com.xm_4399.baoxiaoyike.utils.NetworkUtils;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;

/**
 * 页面跳转工具类
 * 统一管理各详情页面的跳转
 */
public class Navigator {

    /**
     * 跳转到网页浏览页面
     */
    public static void openWebPage(Context context, String url) {
        if (NetworkUtils.isNetworkConnected(context)) {
            Intent intent = new Intent(context, WebViewBrowserActivity.class);
            // The URL travels under the "id" extra, the same key the other screens use for a post
            // id.
            intent.putExtra("id", url);
            context.startActivity(intent);
        } else {
            ToastUtils.showToast("当前网络不可用！");
        }
    }

    /**
     * 跳转到图片详情页面，2G/3G/4G网络下弹出确认框
     */
    public static void openPictureDetail(Context context, String id, int position) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.showToast("当前网络不可用！");
            return;
        }
        // On a mobile network the context must be an Activity, because it is cast to one for the
        // confirmation dialog.
        if (NetworkUtils.isMobile(context)) {
            AppDialogs dialogs = new AppDialogs();
            // The start is wrapped in a lambda that is handed to showConfirm as the action for its
            // continue button.
            dialogs.showConfirm((Activity) context, "当前为2G/3G/4G网络,可能会产生流量费用哦~", "继续", () -> startPictureDetail(context, id, position));
        } else {
            // Any other connected network, such as wifi, skips the dialog.
            startPictureDetail(context, id, position);
        }
    }

    /**
     * 跳转到哈哈/笔记详情页面（不带分类参数）
     */
    public static void openHaHaDetail(Context context, String postId, String from) {
        if (NetworkUtils.isNetworkConnected(context)) {
            Intent intent = new Intent(context, HaHaAndNoteDetailActivity.class);
            intent.putExtra("id", postId);
            intent.putExtra("from", from);
            context.startActivity(intent);
        } else {
            ToastUtils.showToast("当前网络不可用！");
        }
    }

    /**
     * 跳转到哈哈/笔记详情页面（带分类参数）
     */
    public static void openHaHaDetailWithCategory(Context context, String postId, String from, String category) {
        if (NetworkUtils.isNetworkConnected(context)) {
            Intent intent = new Intent(context, HaHaAndNoteDetailActivity.class);
            intent.putExtra("id", postId);
            intent.putExtra("from", from);
            // This is the only difference from openHaHaDetail; that method sends no "cate" extra
            // at all.
            intent.putExtra("cate", category);
            context.startActivity(intent);
        } else {
            ToastUtils.showToast("当前网络不可用！");
        }
    }

    /**
     * 跳转到视频详情页面
     */
    public static void openVideoDetail(Context context, String postId, String videoKey, boolean hasPicture) {
        if (NetworkUtils.isNetworkConnected(context)) {
            // Video detail opens directly on any connection, without the mobile-network
            // confirmation that playVideo uses.
            startVideoDetail(context, postId, videoKey, hasPicture);
        } else {
            ToastUtils.showToast("当前网络不可用！");
        }
    }

    /**
     * 跳转到段子详情页面
     */
    public static void openJokeDetail(Context context, String postId, boolean pictureVisible) {
        if (NetworkUtils.isNetworkConnected(context)) {
            Intent intent = new Intent(context, JokeDetailActivity.class);
            intent.putExtra("id", postId);
            // pictureVisible is sent under "flag", the same key startVideoDetail uses for
            // hasPicture.
            intent.putExtra("flag", pictureVisible);
            context.startActivity(intent);
        } else {
            ToastUtils.showToast("当前网络不可用！");
        }
    }

    // 播放视频，wifi直接播，移动网络弹确认框
    public static void playVideo(Context context, String videoKey) {
        if (NetworkUtils.isNetworkConnected(context)) {
            // The wifi and mobile checks are independent ifs, so a connection reported as neither
            // starts nothing and shows no toast.
            if (NetworkUtils.isWifi(context)) {
                Intent intent = new Intent(context, VideoBrowserActivity.class);
                intent.putExtra("id", videoKey);
                context.startActivity(intent);
            }
            if (NetworkUtils.isMobile(context)) {
                AppDialogs dialogs = new AppDialogs();
                // On a mobile network the context must be an Activity here too, since it is cast
                // for the dialog.
                dialogs.showConfirm((Activity) context, "当前为2G/3G/4G网络,可能会产生流量费用哦~", "继续播放", () -> {
                    Intent intent = new Intent(context, VideoBrowserActivity.class);
                    intent.putExtra("id", videoKey);
                    context.startActivity(intent);
                });
            }
        } else {
            ToastUtils.showToast("当前网络不可用！");
        }
    }

    private static void startVideoDetail(Context context, String postId, String videoKey, boolean hasPicture) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("id", postId);
        // The video key goes under "mid", while the post id keeps the "id" key.
        intent.putExtra("mid", videoKey);
        intent.putExtra("flag", hasPicture);
        context.startActivity(intent);
    }

    private static void startPictureDetail(Context context, String postId, int position) {
        Intent intent = new Intent(context, PictureDetailActivity.class);
        intent.putExtra("id", postId);
        // position is put as an int extra, so the receiver must read it with getIntExtra.
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
}
