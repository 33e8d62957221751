// Stand-in for the ShareSDK WeChat friends platform (cn.sharesdk.wechat.friends.Wechat); not the real SDK.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
    }
}
