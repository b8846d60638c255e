// Stand-in for the Nov reader SDK's ad view provider.
package com.bytedance.sdk.nov.api.iface;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.nov.api.model.NovPage;

public interface INovAdViewProvider {
    View getAdView(Activity activity, NovPage page);
}
