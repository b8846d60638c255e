// Stand-in for the DJX drama SDK's detail-player listener.
package com.bytedance.sdk.djx.interfaces.listener;

public abstract class IDJXDramaListener extends IDJXDrawListener {
    public void onDurationChange(long ms) {
    }
}
