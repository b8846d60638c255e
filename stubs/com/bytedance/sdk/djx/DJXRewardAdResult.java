// Stand-in for the DJX drama SDK's reward-ad result.
package com.bytedance.sdk.djx;

import java.util.Map;

public final class DJXRewardAdResult {
    public final boolean verify;
    public final Map<String, Object> extra;

    public DJXRewardAdResult(boolean verify, Map<String, Object> extra) {
        this.verify = verify;
        this.extra = extra;
    }
}
