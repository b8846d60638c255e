// Stand-in for the DJX drama SDK's drama record.
package com.bytedance.sdk.djx.model;

public final class DJXDrama implements Cloneable {
    public long id;
    public String title = "", coverImage = "", type = "";
    public int index = 1, total, levelLabel;
    public long createTime, actionTime;
    public boolean isPotential;

    public DJXDrama copy() {
        try {
            return (DJXDrama) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
