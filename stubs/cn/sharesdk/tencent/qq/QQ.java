// Stand-in for the ShareSDK QQ platform (cn.sharesdk.tencent.qq.QQ); not the real SDK.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public static class ShareParams extends Platform.ShareParams {
    }
}
