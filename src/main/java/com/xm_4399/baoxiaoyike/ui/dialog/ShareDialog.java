/*
 * Shows a full-width bottom sheet for sharing a link to five social platforms through ShareSDK.
 * show stores the link, text, image URL and activity in fields, and it must run first because
 * every share method reads them along with the dialog. The class is its own click listener:
 * onClick routes by view id to one share method. Each share method builds platform-specific
 * parameters, checks that the platform's client is installed, and hands off to the SDK, whose
 * callbacks close the sheet. Dismissal by the cancel button or the dismiss listener clears the
 * dialog and activity fields.
 */
package com.xm_4399.baoxiaoyike.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.data.ApiConfig;
import com.xm_4399.baoxiaoyike.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ShareDialog implements View.OnClickListener {
    private AlertDialog dialog;
    /**
     * Used by getLogoPath to decode the app icon; cleared when the sheet is dismissed.
     */
    private Activity activity;
    /**
     * Set by show and read by every share method when a platform button is pressed.
     */
    private String shareText;
    private String shareUrl;
    private String imageUrl;
    private LinearLayout weixinButton;
    private LinearLayout momentButton;
    private LinearLayout qqButton;
    private LinearLayout weiboButton;
    private LinearLayout qzoneButton;
    private TextView cancelButton;

    public void show(Activity activity,String shareUrl,String shareText,String imageUrl){

        this.activity=activity;
        this.shareUrl=shareUrl;
        this.shareText=shareText;
        this.imageUrl=imageUrl;
        dialog =new AlertDialog.Builder(this.activity).create();
        // Shown before the window is sized and given its layout, because AlertDialog installs its
        // own content on first show and would otherwise replace the custom layout.
        dialog.show();
        Window window = dialog.getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        Point size = new Point();
        display.getSize(size);
        // Taking the width from the display size makes the sheet span the whole screen; a
        // 1080-pixel-wide display gives lp.width 1080.
        lp.width = size.x;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_share_layout);
        // Bottom gravity plus the animation style make the sheet appear at the screen's bottom
        // edge.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Share_Dialog_Anim);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        weixinButton=window.findViewById(R.id.share_weixin);
        momentButton=window.findViewById(R.id.share_moment);
        qqButton=window.findViewById(R.id.share_qq);
        weiboButton=window.findViewById(R.id.share_sina_microblog);
        qzoneButton=window.findViewById(R.id.share_qqzone);
        cancelButton=window.findViewById(R.id.share_cancel);
        setupListeners();
    }


    /**
     * Registering this object on all six views sends every click through onClick.
     */
    private void setupListeners(){
        weixinButton.setOnClickListener(this);
        momentButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        qzoneButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Runs after every dismissal, whether it comes from a share callback, cancel() or the
        // cancel button. Dismissing an already dismissed dialog does nothing. Nulling both fields
        // drops the references to the dialog and the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(ShareDialog.this.dialog!=null) {
                    ShareDialog.this.dialog.dismiss();
                    ShareDialog.this.dialog = null;
                }
                activity = null;
            }
        });
    }

    private void shareToWechat() {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle("Acme爆笑一刻");
        sp.setText(shareText);
        // A non-empty imageUrl is shared as a remote image. A null or empty one falls back to a
        // local copy of the app icon: imageUrl "" shares the file path that getLogoPath returns.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            sp.setImageUrl(imageUrl);
        } else {
            sp.setImagePath(getLogoPath());
        }
        sp.setUrl(shareUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        // If the client is missing, only a toast is shown and the sheet stays open so another
        // platform can be chosen.
        if (!weixin.isClientValid()) {
            ToastUtils.showToast("请先安装微信客户端！");
        } else {
            weixin.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                        dialog.dismiss();
                    
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                        // cancel() also ends in dismissal, so the dismiss listener cleans up the
                        // same way as after success.
                        dialog.cancel();
                }

                @Override
                public void onCancel(Platform platform, int action) {

                }
            });
            weixin.share(sp);
        }
    }

    private void shareToMoments() {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle("Acme爆笑一刻");
        sp.setText(shareText);
        if (imageUrl != null && !imageUrl.isEmpty()) {
            sp.setImageUrl(imageUrl);
        } else {
            sp.setImagePath(getLogoPath());
        }
        sp.setUrl(shareUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform moment = ShareSDK.getPlatform(WechatMoments.NAME);
        if (!moment.isClientValid()) {
            ToastUtils.showToast("请先安装微信客户端！");
        } else {
            moment.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                        dialog.dismiss();

                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                        dialog.cancel();
                }

                @Override
                public void onCancel(Platform platform, int action) {
                        dialog.dismiss();
                }
            });
            moment.share(sp);
        }
    }

    private void shareToQQ() {
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle("Acme爆笑一刻");
        // QQ takes the link as the title's URL instead of through setUrl.
        sp.setTitleUrl(shareUrl);
        sp.setText(shareText);
        if (imageUrl != null && !imageUrl.isEmpty()) {
            sp.setImageUrl(imageUrl);
        } else {
            sp.setImagePath(getLogoPath());
        }
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        if (!qq.isClientValid()) {
            ToastUtils.showToast("请先安装手机QQ客户端！");
        } else {
            qq.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                    ToastUtils.showToast("分享成功!");
                    dialog.dismiss();
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    ToastUtils.showToast("分享失败!");
                    dialog.dismiss();
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    dialog.dismiss();
                }
            });
            qq.share(sp);
        }

    }

    private void shareToQZone() {
        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setTitle("Acme爆笑一刻");
        sp.setTitleUrl(shareUrl); // 标题的超链接
        sp.setText(shareText);
        if (imageUrl != null && !imageUrl.isEmpty()) {
            sp.setImageUrl(imageUrl);
        } else {
            sp.setImagePath(getLogoPath());
        }
        // QZone also takes a site name and a site URL, which reuse the app title and the share
        // link.
        sp.setSite("Acme爆笑一刻");
        sp.setSiteUrl(shareUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        if (!qzone.isClientValid()) {
            ToastUtils.showToast("请先安装手机QQ客户端！");
        } else {
            qzone.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                    ToastUtils.showToast("分享成功!");
                    dialog.dismiss();
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    ToastUtils.showToast("分享失败!");
                    dialog.dismiss();
                }

                @Override
                public void onCancel(Platform platform, int action) {
                        dialog.cancel();
                }
            });
            qzone.share(sp);
        }
    }

    private void shareToWeibo(){
        SinaWeibo.ShareParams params =  new SinaWeibo.ShareParams();
        params.setTitle("爆笑一刻");
        params.setUrl(shareUrl);
        // The link is also appended to the post text, so text "hi" with url "u" becomes
        // "hi点击查看详情：u".
        params.setText(shareText+"点击查看详情："+shareUrl);
        if (imageUrl != null && !imageUrl.isEmpty()) {
            params.setImageUrl(imageUrl);
        } else {
            params.setImagePath(getLogoPath());
        }
        params.setShareType(Platform.SHARE_WEBPAGE);
        Platform sinaWeiBo = ShareSDK.getPlatform(SinaWeibo.NAME);
        if(!sinaWeiBo.isClientValid()){
            ToastUtils.showToast("请先安装手机新浪微博客户端!");
        }else {
            sinaWeiBo.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                    ToastUtils.showToast("分享成功!");
                    dialog.dismiss();
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    ToastUtils.showToast("分享失败!");
                    dialog.dismiss();

                }

                @Override
                public void onCancel(Platform platform, int action) {
                }
            });
            sinaWeiBo.share(params);
        }
    }


    /**
     * Returns a local path to the app icon as a PNG. It writes logo.png into ApiConfig.logoDir
     * once, creating the directory and its parents if needed, and reuses the file on later calls.
     */
    private String getLogoPath() {
        File f = new File(ApiConfig.logoDir);
        if (!f.exists()) {
            f.mkdirs();
        }
        String logoPath;
        File logo = new File(ApiConfig.logoDir + "/logo.png");
        if (logo.exists()) {
            logoPath = logo.getPath();
        } else {
            Bitmap bt = BitmapFactory.decodeResource(activity.getResources(),
                    R.mipmap.app_icon);
            logoPath = ApiConfig.logoDir + "/logo.png";
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(logoPath);
                // PNG is lossless, so the quality argument of 50 does not change the output.
                bt.compress(Bitmap.CompressFormat.PNG, 50, out);
            } catch (FileNotFoundException e) {
                // the path is returned even if the logo could not be written
            } finally {
                // Closing in finally releases the stream whether or not compress succeeded; errors
                // from flush or close are ignored.
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return logoPath;
    }

    @Override
    public void onClick(View v) {
        // Each platform id maps to one share method; any other id falls through and does nothing.
        switch (v.getId()){
            case R.id.share_weixin:
                shareToWechat();
                break;
            case R.id.share_moment:
                shareToMoments();
                break;
            case R.id.share_qq:
                shareToQQ();
                break;
            case R.id.share_sina_microblog:
                shareToWeibo();
                break;
            case R.id.share_qqzone:
                shareToQZone();
                break;
            case R.id.share_cancel:
                // The null check guards against a second press after dismissal. The dismiss
                // listener still runs afterwards, finds the field null and performs no second
                // dismissal.
                if(dialog!=null) {
                    dialog.dismiss();
                    dialog = null;
                    activity = null;
                }
                break;
        }
    }
}
