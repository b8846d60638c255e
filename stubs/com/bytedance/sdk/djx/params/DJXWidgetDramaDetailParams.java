// Stand-in for the DJX drama SDK's detail-widget parameters.
package com.bytedance.sdk.djx.params;

public final class DJXWidgetDramaDetailParams {
    public long id, currentDuration;
    public int index;
    public DJXDramaDetailConfig config;

    public static DJXWidgetDramaDetailParams obtain(long id, int index, DJXDramaDetailConfig config) {
        DJXWidgetDramaDetailParams p = new DJXWidgetDramaDetailParams();
        p.id = id;
        p.index = index;
        p.config = config;
        return p;
    }

    public DJXWidgetDramaDetailParams currentDuration(long ms) {
        currentDuration = ms;
        return this;
    }
}
