/*
 * Adapts a ResultCallback to the drama unlock ad callback: the Boolean result is wrapped in a
 * DJXRewardAdResult with no extra data and passed to onRewardVerify.
 */
package app.ads;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;

public final class DramaUnlockCallback implements ResultCallback {
    public final IDJXDramaUnlockListener.CustomAdCallback callback;

    public DramaUnlockCallback(IDJXDramaUnlockListener.CustomAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(Object res) {
        // The result must be a non-null Boolean; null fails on unboxing and any other type fails
        // the cast.
        final boolean finished = (Boolean) res;
        final DJXRewardAdResult result = new DJXRewardAdResult(finished, null);
        this.callback.onRewardVerify(result);
    }
}
