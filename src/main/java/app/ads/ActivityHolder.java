/*
 * Holds mutable references to an activity, a banner view, a novel page and its page helper, with
 * no logic of its own.
 */
package app.ads;

import com.bytedance.sdk.nov.api.model.NovPage;
import com.kq.bjmfdj.base.BaseActivity;
import com.kq.bjmfdj.gnsdk.GnBannerView;

public final class ActivityHolder {
    public BaseActivity activity;

    public GnBannerView bannerView;

    public NovPage novPage;

    public NovelPageHelper helper;
}
