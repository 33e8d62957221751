// Stand-in for the ShareSDK Sina Weibo platform (cn.sharesdk.sina.weibo.SinaWeibo); not the real SDK.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public static class ShareParams extends Platform.ShareParams {
    }
}
