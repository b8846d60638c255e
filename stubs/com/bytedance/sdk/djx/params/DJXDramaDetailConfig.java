// Stand-in for the DJX drama SDK's detail-player configuration.
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;

public final class DJXDramaDetailConfig {
    public IDJXDramaListener listener;

    public static DJXDramaDetailConfig obtain() {
        return new DJXDramaDetailConfig();
    }

    public DJXDramaDetailConfig listener(IDJXDramaListener l) {
        listener = l;
        return this;
    }
}
