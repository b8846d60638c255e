/*
 * Application subclass that publishes itself in a static instance on create and carries the
 * current main screen, which MainActivity sets and clears.
 */
package com.kq.bjmfdj

import android.app.Application
import com.kq.bjmfdj.ui.main.MainActivity

class GnApplication : Application() {
    var mainActivity: MainActivity? = null

    override fun onCreate() {
        // Set before super.onCreate, so anything that super call reaches already finds instance.
        instance = this
        super.onCreate()
    }

    companion object {
        @JvmField
        var instance: GnApplication? = null
    }
}
