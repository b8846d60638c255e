package app.tasks

import app.ads.SdkManager

class TaskWrapper(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            // the SDKs are up: later execute calls need no new init request
            27 -> (target as SdkManager).initStarted = true
        }
    }
}
