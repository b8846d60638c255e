/*
 * Adapts a ResultCallback to the novel unlock ad callback: the Boolean result is wrapped in a
 * NovRewardAdResult with no extra data and passed to onRewardVerify.
 */
package app.ads;

import com.bytedance.sdk.nov.api.NovRewardAdResult;
import com.bytedance.sdk.nov.api.iface.INovUnlockListener;

public final class NovUnlockCallback implements ResultCallback {
    public final INovUnlockListener.CustomAdCallback callback;

    public NovUnlockCallback(INovUnlockListener.CustomAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Object res) {
        // The result must be a non-null Boolean, or unboxing or the cast fails.
        final boolean finished = (Boolean) res;
        final NovRewardAdResult result = new NovRewardAdResult(finished, null);
        this.callback.onRewardVerify(result);
    }
}
