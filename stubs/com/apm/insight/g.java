// Stand-in for APM Insight's global state (g): context, aid, ids and the upload URLs set by init.
package com.apm.insight;

import android.content.Context;

import com.apm.applog.AppLog;
import com.apm.insight.log.VLog;

import device.DeviceInfoProvider;

public final class g {
    public static Context a;
    public static boolean u = true;
    public static g g = new g();
    static String aid = "";
    static ICommonParams params;
    String fileUrl;
    String logUrl;

    /** Keeps the settings and opens the aid's AppLog and VLog. */
    public static void init(Context ctx, String appId, ICommonParams p, String fileUploadUrl, String logUploadUrl) {
        a = ctx.getApplicationContext();
        aid = appId;
        params = p;
        g.fileUrl = fileUploadUrl;
        g.logUrl = logUploadUrl;
        AppLog.init(appId);
        VLog.init(a, appId);
    }

    public static g a() {
        return g;
    }

    public static g e() {
        return g;
    }

    public String P() {
        return aid;
    }

    public String L() {
        String id = params == null ? null : params.getDeviceId();
        return id == null ? "" : id;
    }

    public String b() {
        return DeviceInfoProvider.getOrCreateDeviceId(a);
    }

    public String getFileUploadUrl() {
        return fileUrl;
    }

    public String getLogUploadUrl() {
        return logUrl;
    }
}
