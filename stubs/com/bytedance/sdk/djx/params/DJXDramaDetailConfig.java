// Stand-in for the DJX drama SDK's detail-player configuration.
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;

public final class DJXDramaDetailConfig {
    public IDJXDramaListener listener;
    public IDJXDramaUnlockListener unlockListener;

    public static DJXDramaDetailConfig obtain() {
        return new DJXDramaDetailConfig();
    }

    public DJXDramaDetailConfig listener(IDJXDramaListener l) {
        listener = l;
        return this;
    }

    public DJXDramaDetailConfig unlockListener(IDJXDramaUnlockListener l) {
        unlockListener = l;
        return this;
    }
}
