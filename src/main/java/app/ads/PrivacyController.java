package app.ads;

import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the ad SDK it may not use phone state, Wi-Fi state or messages, and supplies a privacy
 * config that sets installUninstallListen to "0".
 */
public final class PrivacyController extends TTCustomController {
    @Override
    public final boolean isCanUsePhoneState() {
        return false;
    }

    @Override
    public final boolean isCanUseWifiState() {
        return false;
    }

    @Override
    public final boolean isCanUseMessage() {
        return false;
    }

    @Override
    public final Map userPrivacyConfig() {
        // A new map is built on each call, so callers cannot change a shared config.
        Map config = new HashMap<>();
        config.put("installUninstallListen", "0");
        return config;
    }
}
