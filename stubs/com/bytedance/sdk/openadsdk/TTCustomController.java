// Stand-in for the Pangle SDK's TTCustomController: the privacy switches an app may override.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public abstract class TTCustomController {
    public boolean isCanUsePhoneState() { return true; }
    public boolean isCanUseWifiState() { return true; }
    public boolean isCanUseMessage() { return true; }
    public Map<String, String> userPrivacyConfig() { return null; }
}
