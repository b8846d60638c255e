/*
 * Runs one of six id lookups chosen by kind, reading its input from objects[0]. Kind 0 returns a
 * stored per-install id. Kind 1 returns an OaidClient. The other kinds return a Boolean saying
 * whether a given package, content provider or system flag is present.
 */
package oaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import common.CachedTask;

import java.util.UUID;

import packages.PackageUtils;

import app.holder.AppHolder;

/**
 * 不同的厂商通道，获取id信息的Task
 */
public final class IdSourceTask extends CachedTask {
    public final int kind;

    public IdSourceTask(int kind) {
        super(3);
        this.kind = kind;
    }

    @Override
    public final Object run(Object[] objects) {
        boolean found;
        switch (kind) {
            case 0:
                SharedPreferences sharedPreferences = (SharedPreferences) objects[0];
                String cdid = sharedPreferences.getString("cdid", "");
                // A missing or empty "cdid" gets a random UUID saved under that key, so later runs
                // return the same value.
                if (TextUtils.isEmpty(cdid)) {
                    cdid = UUID.randomUUID().toString();
                    AppHolder.putString(sharedPreferences, "cdid", cdid);
                }
                return cdid;
            case 1:
                return new OaidClient((Context) objects[0]);
            case 2:
                return PackageUtils.hasPackage((Context) objects[0], "com.huawei.hwid");
            case 3:
                found = false;
                try {
                    PackageManager packageManager = ((Context) objects[0]).getPackageManager();
                    // A null result means no provider has that authority. Any exception is
                    // reported as false.
                    if (packageManager != null && packageManager.resolveContentProvider("com.meizu.flyme.openidsdk", 0) != null) {
                        found = true;
                    }
                } catch (Exception ignored) {
                }
                return Boolean.valueOf(found);
            case 4:
                // True only for exactly "1". readSupportedFlag gives "0" on failure, so errors
                // read as false.
                return Boolean.valueOf("1".equals(VivoIdProvider.readSupportedFlag()));
            default:
                try {
                    PackageInfo info = PackageUtils.getPackageInfo((Context) objects[0], "com.heytap.openid", 0);
                    if (info == null) {
                        return Boolean.FALSE;
                    }
                    // API 28 and later read the long version code, older ones the int field. Any
                    // version of at least 1 counts: versionCode 0 gives false, 1 gives true.
                    return Boolean.valueOf((Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode) >= 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    return Boolean.FALSE;
                }
        }
    }
}
