// Stand-in for the Pangle SDK's AdSlot: the code id of an ad request.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    public String codeId;

    public static final class Builder {
        private final AdSlot s = new AdSlot();
        public Builder setCodeId(String id) { s.codeId = id; return this; }
        public AdSlot build() { return s; }
    }
}
