// Stand-in for the Nov reader SDK's reward result: verify unlocks the chapter.
package com.bytedance.sdk.nov.api;

import java.util.Map;

public final class NovRewardAdResult {
    private final boolean verify;
    public final Map<String, Object> extra;

    public NovRewardAdResult(boolean verify, Map<String, Object> extra) { this.verify = verify; this.extra = extra; }
    public boolean isVerify() { return verify; }
}
