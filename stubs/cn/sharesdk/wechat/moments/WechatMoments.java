// Stand-in for the ShareSDK WeChat moments platform (cn.sharesdk.wechat.moments.WechatMoments); not the real SDK.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }
}
