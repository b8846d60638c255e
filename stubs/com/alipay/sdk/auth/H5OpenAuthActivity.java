// Stand-in for the Alipay SDK's H5 auth page: grants at once with a per-device auth code.
package com.alipay.sdk.auth;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import app.ads.AlipayAuthResult;
import java.io.Serializable;

public class H5OpenAuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable uuid = getIntent().getSerializableExtra("i_uuid_b_c");
        if (uuid != null) c0.b.a.remove(uuid);
        String url = getIntent().getStringExtra("url");
        String scheme = url == null ? null : Uri.parse(url).getQueryParameter("scheme");
        String key = scheme == null ? null : Uri.parse("x://a/?" + scheme).getQueryParameter("mqpNotifyName");
        AlipayAuthResult cb = key == null ? null : y.c.e.remove(key);
        if (cb != null) {
            Bundle result = new Bundle();
            String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // The auth code is built on the device from ANDROID_ID, or the package name's hash
            // when that is null, whereas the Alipay SDK passes on a code issued by Alipay after
            // the user signs in.
            result.putString("auth_code", "ali" + (id == null ? getPackageName().hashCode() : id));
            cb.handleResult(9000, "ok", result);
        }
        finish();
    }
}
