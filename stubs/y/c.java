// Stand-in for the Alipay SDK's OpenAuthTask internals that LoginHelper inlines.
package y;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import app.ads.AlipayAuthResult;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class c {
    public static long f;
    private static Context app; // the Application of the last task made; a different one (a fresh app start) resets f below
    public static final HashMap<String, AlipayAuthResult> e = new HashMap<>();
    public boolean a;
    public final Context b_3;
    public AlipayAuthResult c;
    public final Handler d = new Handler(Looper.getMainLooper());

    public c(Activity activity) {
        b_3 = activity;
        if (app != activity.getApplication()) f = -3001; // so no first start counts as a repeat
        app = activity.getApplication();
    }

    /** The map as a URL query. */
    public static String b(Map<String, String> m) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> en : m.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(Uri.encode(en.getKey())).append('=').append(Uri.encode(en.getValue()));
        }
        return sb.toString();
    }

    public String a(long time, String notifyName, String biz) throws JSONException {
        return new JSONObject().put("ts", time).put("notifyName", notifyName).put("biz", biz).toString();
    }
}
