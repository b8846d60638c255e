package com.kq.bjmfdj.gnsdk

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import app.ads.DramaPlayListener
import app.gold.ServiceLocator
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.params.DJXDramaDetailConfig
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.kq.bjmfdj.base.BaseActivity

/** Plays drama DJFlag_id from episode DJFlag_Index at DJFlag_Duration ms in the DJX detail player. */
class GnDJPlayActivity : BaseActivity() {
    private val dm = ServiceLocator.sdkManager().sdkBridge

    override fun onCreate(savedInstanceState: Bundle?) {
        // The stand-in player is not restorable, so no saved fragments are restored.
        super.onCreate(null)
        val box = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(box)
        dm.dramaCount = -1
        val widget = DJXSdk.factory().createDramaDetail(
            DJXWidgetDramaDetailParams.obtain(
                intent.getLongExtra("DJFlag_id", 0), intent.getIntExtra("DJFlag_Index", 1),
                DJXDramaDetailConfig.obtain().listener(DramaPlayListener(dm))
            ).currentDuration(intent.getLongExtra("DJFlag_Duration", 0))
        )
        dm.dramaWidget = widget
        supportFragmentManager.beginTransaction().add(box.id, widget.fragment).commit()
    }

    override fun onDestroy() {
        dm.dramaWidget = null
        super.onDestroy()
    }
}
