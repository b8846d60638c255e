/*
 * Registers itself in the shared splash state and starts SDK init. Once init completes, it starts
 * the main screen and then the open-screen ad activity on top, clears the state's reference and
 * finishes.
 */
package com.kq.bjmfdj.ui.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.ads.SplashState
import app.holder.AppHolder
import com.kq.bjmfdj.gnsdk.GnOpenAdActivity
import com.kq.bjmfdj.ui.main.MainActivity

/** Launcher: starts the SDKs, then opens the main screen with the open-screen ad over it. */
class SplashActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val state = SplashState.holder.value
        state.activity = this
        AppHolder.adInitializer().initSdk(applicationContext)
        AppHolder.adInitializer().runAfterInit {
            startActivity(Intent(this, MainActivity::class.java))
            // Started second, so the ad activity lands above MainActivity.
            startActivity(Intent(this, GnOpenAdActivity::class.java))
            state.activity = null
            finish()
        }
    }
}
