// Stand-in for the DJX drama SDK's start configuration.
package com.bytedance.sdk.djx;

public final class DJXSdkConfig {
    public IDJXPrivacyController privacyController;

    public static final class Builder {
        private final DJXSdkConfig c = new DJXSdkConfig();

        public Builder privacyController(IDJXPrivacyController p) {
            c.privacyController = p;
            return this;
        }

        public DJXSdkConfig build() {
            return c;
        }
    }
}
