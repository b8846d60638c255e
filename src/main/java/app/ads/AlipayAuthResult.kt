/*
 * Receives the result of an Alipay authorization started by LoginHelper and routes the returned
 * auth_code. For sign-in the code goes straight to the caller's callback. Otherwise it is sent to
 * the view model for account binding, and the whole result bundle is logged through
 * MainThreadHelper.
 */
package app.ads

import android.os.Bundle

import java.lang.ref.WeakReference

import app.player.NubiaOaidProvider
import repository.ViewModelHolder

class AlipayAuthResult(
    private val contextRef: WeakReference<*>,
    private val fromLogin: Boolean,
    private val callback: ResultCallback?,
    private val owner: LoginHelper
) {

    // 支付宝授权结果回调
    fun handleResult(resultStatus: Int, memo: String?, result: Bundle?) {
        // The activity is held weakly, so once it has been collected the result is dropped before
        // any callback or view model call.
        if (contextRef.get() == null) return

        if (result != null) {
            // 从 result 获取授权信息
            val bizCode = result.getString("auth_code")
            if (!bizCode.isNullOrEmpty() && bizCode.isNotEmpty()) {
                if (fromLogin) {
                    callback?.onResult(bizCode)
                } else {
                    ViewModelHolder.viewModel.bindAccount("1", bizCode, NubiaOaidProvider(28))
                    // 确保辅助实例已创建
                    MainThreadHelper.lazyHelper.value
                    // Builds one "key=>value" line per bundle entry, so the logged text lists
                    // every key, not just auth_code.
                    val builder = StringBuilder()
                    for (key in result.keySet()) {
                        builder.append(key)
                            .append("=>")
                            .append(result.getString(key))
                            .append("\n")
                    }
                    MainThreadHelper.log(
                        java.lang.String.format(
                            "结果码: %s\n结果信息: %s\n结果数据: %s",
                            resultStatus, memo, builder.toString()
                        ),
                        false,
                        owner
                    )
                }
            }
        }
    }

}
