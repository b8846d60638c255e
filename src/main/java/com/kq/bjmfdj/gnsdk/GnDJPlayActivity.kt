/*
 * Hosts the DJX drama detail player for one drama, with a banner ad below it, and registers both
 * with the SDK manager's drama manager while this screen lives. Intent extras choose the drama id,
 * the starting episode and the start position. The widget's fragment goes into a box with a
 * generated id that takes the space above the banner. onDestroy clears the manager's references.
 */
package com.kq.bjmfdj.gnsdk

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.ads.ActivityHolder
import app.ads.DramaPlayListener
import app.ads.UnlockListener
import app.holder.AdInitializer
import app.gold.ServiceLocator
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.params.DJXDramaDetailConfig
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.kq.bjmfdj.base.BaseActivity

/** Plays drama DJFlag_id from episode DJFlag_Index at DJFlag_Duration ms in the DJX detail player, a banner below it. */
class GnDJPlayActivity : BaseActivity() {
    private val dm = ServiceLocator.sdkManager().dramaManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // The stand-in player is not restorable, so no saved fragments are restored.
        super.onCreate(null)
        // A generated id is needed because the fragment transaction finds its container by id.
        val box = FrameLayout(this).apply { id = View.generateViewId() }
        val banner = GnBannerView(this).apply { load(AdInitializer.BANNER_CODE_ID) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Zero height with weight 1 makes the box fill whatever the wrap-content banner
            // leaves.
            addView(box, LinearLayout.LayoutParams(-1, 0, 1f))
            addView(banner, -1, -2)
        })
        dm.lastPageIndex = -1
        dm.detailBanner = banner // the next episode's page change stops it
        val widget = DJXSdk.factory().createDramaDetail(
            DJXWidgetDramaDetailParams.obtain(
                intent.getLongExtra("DJFlag_id", 0), intent.getIntExtra("DJFlag_Index", 1),
                DJXDramaDetailConfig.obtain().listener(DramaPlayListener(dm))
                    .unlockListener(UnlockListener(ActivityHolder().also { it.activity = this }))
            ).currentDuration(intent.getLongExtra("DJFlag_Duration", 0))
        )
        dm.dramaWidget = widget
        supportFragmentManager.beginTransaction().add(box.id, widget.fragment).commit()
    }

    override fun onDestroy() {
        // Cleared so the manager keeps no widget or banner of this destroyed screen.
        dm.dramaWidget = null
        dm.detailBanner = null
        super.onDestroy()
    }
}
