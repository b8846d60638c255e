// Stand-in for the DJX drama SDK's page info.
package com.bytedance.sdk.djx.model;

public final class DJXOthers {
    public final boolean hasMore;

    public DJXOthers(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
