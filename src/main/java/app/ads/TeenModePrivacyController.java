package app.ads;

import com.bytedance.sdk.djx.IDJXPrivacyController;

/**
 * Answers the drama SDK's privacy controller on whether teenager mode is on.
 */
public final class TeenModePrivacyController extends IDJXPrivacyController {
    public final int mode;

    public TeenModePrivacyController(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean isTeenagerMode() {
        // Both branches return false, so every mode value, 0 or any other, reports teenager mode
        // as off.
        switch (this.mode) {
            case 0:
                return false;
            default:
                return false;
        }
    }
}
