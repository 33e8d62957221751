// Stand-in for the ShareSDK entry point (cn.sharesdk.framework.ShareSDK); not the real SDK.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * Holds one platform instance per NAME, so every getPlatform call for a name returns the same
 * instance.
 */
public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

    static {
        platforms.put(Wechat.NAME, new Wechat());
        platforms.put(WechatMoments.NAME, new WechatMoments());
        platforms.put(QQ.NAME, new QQ());
        platforms.put(QZone.NAME, new QZone());
        platforms.put(SinaWeibo.NAME, new SinaWeibo());
    }

    public static void initSDK(Context context) {
    }

    /** Returns the platform registered under name, or null for an unknown name. */
    public static Platform getPlatform(String name) {
        return platforms.get(name);
    }
}
