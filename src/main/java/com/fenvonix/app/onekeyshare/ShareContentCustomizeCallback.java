/*
 * Declares one callback that receives a Platform and its Platform.ShareParams.
 */
package com.fenvonix.app.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 自定义分享内容的回调
 */
public interface ShareContentCustomizeCallback {
    public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
