// Stand-in for the Pangle mediation SDK's ad managers: the shown ad's eCPM (none here, "0").
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    public static final class MediationAdEcpmInfo {
        public String getEcpm() { return "0"; }
    }

    public MediationAdEcpmInfo getShowEcpm() { return new MediationAdEcpmInfo(); }
}
