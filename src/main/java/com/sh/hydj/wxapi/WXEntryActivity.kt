/*
 * Receives the WeChat SDK's callback intent and hands it to the SDK handler. It closes when the
 * intent is not handled or when a request, rather than a response, arrives. A successful sign-in
 * response sends its auth code to the view model's login. The result is then shown in a TipDialog
 * whose dismiss goes to WelfareDismissListener(2).
 */
package com.sh.hydj.wxapi

import android.app.Activity
import android.os.Bundle
import app.ads.ResultCallback
import app.gold.WelfareDismissListener
import com.sh.hydj.R
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dialog.TipDialog
import repository.ViewModelHolder

/** WeChat's answer to the sign-in request: the auth code signs in ("2"), a tip shows the result, then it closes. */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq) = finish()

    override fun onResp(resp: BaseResp) {
        // Any other response type or error code, a user cancel included, closes at once without
        // signing in.
        if (resp !is SendAuth.Resp || resp.errCode != BaseResp.ErrCode.ERR_OK) return finish()
        // The activity stays open while login runs; only a reply equal to true shows success, and
        // anything else shows the failure text.
        ViewModelHolder.viewModel.login("2", resp.code, ResultCallback {
            TipDialog(this).apply {
                message = getString(if (it == true) R.string.login_ok else R.string.login_fail)
                setOnDismissListener(WelfareDismissListener(2, this@WXEntryActivity))
            }.show()
        })
    }
}
