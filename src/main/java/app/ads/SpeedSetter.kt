/*
 * Parses the name as a float, so non-numeric names throw. The speed is applied at drama scope, and
 * nothing happens when there is no widget.
 */
package app.ads

import app.gold.ServiceLocator
import com.bytedance.sdk.djx.DJXPlaySpeedScope
import com.bytedance.sdk.djx.IDJXWidget

class SpeedSetter : (String) -> Unit {
    override fun invoke(speedName: String) {
        val sdkManager = ServiceLocator.sdkManager()
        val speed = speedName.toFloat()
        val dramaWidget: IDJXWidget? = sdkManager.dramaManager.dramaWidget
        dramaWidget?.setSpeedPlay(speed, DJXPlaySpeedScope.DJX_VIDEO_SPEED_SCOPE_DRAMA)
    }
}
