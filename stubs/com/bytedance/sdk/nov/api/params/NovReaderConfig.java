// Stand-in for the Nov reader SDK's reader config.
package com.bytedance.sdk.nov.api.params;

import com.bytedance.sdk.nov.api.iface.INovAdViewProvider;
import com.bytedance.sdk.nov.api.iface.INovReaderListener;
import com.bytedance.sdk.nov.api.iface.INovUnlockListener;

public final class NovReaderConfig {
    public enum NovRewardAdMode { MODE_SDK, MODE_CUSTOM }
    public enum NovEndPageCardStyle { STYLE_MIX }

    public String rewardCodeId;
    public NovRewardAdMode rewardAdMode = NovRewardAdMode.MODE_SDK;
    public INovUnlockListener unlockListener;
    public INovReaderListener readerListener;
    public INovAdViewProvider middlePageAdProvider, bannerViewAdProvider;
    public int endPageRecSize;
    public NovEndPageCardStyle endPageCardStyle;

    public void setRewardCodeId(String v) { rewardCodeId = v; }
    public void setRewardAdMode(NovRewardAdMode v) { rewardAdMode = v; }
    public void setUnlockListener(INovUnlockListener v) { unlockListener = v; }
    public void setReaderListener(INovReaderListener v) { readerListener = v; }
    public void setMiddlePageAdProvider(INovAdViewProvider v) { middlePageAdProvider = v; }
    public void setBannerViewAdProvider(INovAdViewProvider v) { bannerViewAdProvider = v; }
    public void setEndPageRecSize(int v) { endPageRecSize = v; }
    public void setEndPageCardStyle(NovEndPageCardStyle v) { endPageCardStyle = v; }
}
