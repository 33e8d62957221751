// Stand-in for the ShareSDK QZone platform (cn.sharesdk.tencent.qzone.QZone); not the real SDK.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public static class ShareParams extends Platform.ShareParams {
    }
}
