/*
 * Handles third-party sign-in. WeChat is tried first, and when it is not installed the callback
 * falls back to Alipay authorization on the main activity. The Alipay path creates a random notify
 * key and registers the AlipayAuthResult under it. It then launches the Alipay client directly
 * with a payload, or opens an H5 authorization page. The companion also compares versions against
 * a fixed 8.0.44 and URL-encodes strings as UTF-8.
 */
package app.ads

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.alipay.sdk.auth.H5OpenAuthActivity
import com.kq.bjmfdj.ui.main.MainActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import repository.ViewModelHolder

import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.Random
import java.util.UUID

import org.json.JSONException

class LoginHelper {

    /**
     * fromLogin and callback are handed unchanged to AlipayAuthResult, which chooses between
     * returning the code and binding the account.
     */
    fun loginWithAlipay(activity: MainActivity, fromLogin: Boolean, callback: ResultCallback?) {
        val params = HashMap<String, String>().apply {
            put(
                "url",
                "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=init"
            )
        }
        val contextRef = WeakReference(activity)
        val alipayAuth = y.c(activity)
        val authResult = AlipayAuthResult(contextRef, fromLogin, callback, this)
        val resultHolder = c0.a_2()
        alipayAuth.c = authResult
        // Returns early while alipayAuth.a is already true; otherwise it is set true before the
        // timing check below.
        if (alipayAuth.a) {
            alipayAuth.d.post(c3.g1_2("该 OpenAuthTask 已在执行", 4000, 1, alipayAuth))
            return
        }
        alipayAuth.a = true
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // A call within 3000 ms of the last stored time is rejected; for example, 10500 after 8000
        // is only 2500 ms apart. The new time is stored only after this check passes.
        if (elapsedRealtime - y.c.f <= 3000L) {
            alipayAuth.d.post(c3.g1_2("3s 内重复授权", 5000, 1, alipayAuth))
            return
        }
        y.c.f = elapsedRealtime
        // 生成 32 位随机回调标识
        val random = Random()
        val builder = StringBuilder()
        // Each of the 32 characters is, with equal chance, an uppercase letter (codes 65 to 90), a
        // lowercase letter (97 to 122) or a digit.
        for (i in 0 until 32) {
            when (random.nextInt(3)) {
                0 -> builder.append(Math.round(Math.random() * 25.0 + 65.0).toInt().toChar())
                1 -> builder.append(Math.round(Math.random() * 25.0 + 97.0).toInt().toChar())
                2 -> builder.append(Random().nextInt(10))
            }
        }
        val notifyKey = builder.toString()
        val callbacks = y.c.e
        // Once more than two entries are held, the callbacks collection is cleared before a new
        // key is added.
        if (callbacks.size > 2) {
            callbacks.clear()
        }
        // query copies the url entry and adds package, scene and scheme; both launch paths use it,
        // and the H5 path overwrites mqpScene.
        val query = HashMap<String, String>(params)
        query["mqpPkgName"] = alipayAuth.b_3.packageName
        query["mqpScene"] = "sdk"
        query["mqpScheme"] = "bjmfdjapp"

        // 查找已安装且签名有效的支付宝客户端
        val packageList = b0.a_2.a
        val context = alipayAuth.b_3
        var alipayPackage: a6.g? = null
        if (packageList != null) {
            // Each non-null entry triggers a lookup of the Alipay package, and a failed lookup
            // leaves info null. The search stops at the first candidate that has signatures, a
            // false k() and a versionCode of at least 73.
            for (item in packageList) {
                if (item == null) {
                    continue
                }
                var info: PackageInfo? = null
                try {
                    info = context.packageManager.getPackageInfo("com.eg.android.AlipayGphone", 192)
                } catch (e: Throwable) {
                }
                val signatures = info?.signatures
                val candidate =
                    if (info != null && signatures != null && signatures.isNotEmpty()) a6.g(6, info) else null
                if (candidate != null && !candidate.k() && (candidate.b as PackageInfo).versionCode >= 73) {
                    alipayPackage = candidate
                    break
                }
            }
        }

        // 客户端版本满足时直接拉起支付宝授权
        if (alipayPackage != null && !alipayPackage.k()) {
            val versionCode = (alipayPackage.b as PackageInfo).versionCode
            // Only versionCode 122 or higher takes the direct launch; lower versions fall through
            // to the H5 page.
            if (versionCode >= 73 && versionCode >= 122) {
                // A parameter failure or an empty payload posts a message and returns before
                // notifyKey is registered.
                val bizParams = try {
                    y.c.b(query)
                } catch (e: Throwable) {
                    alipayAuth.d.post(c3.g1_2("业务参数错误", 4000, 1, alipayAuth))
                    return
                }
                var payload: String? = null
                try {
                    payload = alipayAuth.a(elapsedRealtime, notifyKey, bizParams)
                } catch (e: JSONException) {
                }
                if (TextUtils.isEmpty(payload)) {
                    alipayAuth.d.post(c3.g1_2("参数错误", 4000, 1, alipayAuth))
                    return
                }
                // The callback is registered only once a payload exists; a failing startActivity
                // is caught and ignored, and the method returns either way.
                y.c.e.put(notifyKey, alipayAuth.c)
                val uri = Uri.Builder().scheme("alipays").authority("platformapi").path("startapp")
                    .appendQueryParameter("appId", "20001129").appendQueryParameter("payload", payload).build()
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setPackage((alipayPackage.b as PackageInfo).packageName)
                try {
                    alipayAuth.b_3.startActivity(intent)
                } catch (e: Throwable) {
                }
                return
            }
        }

        // 否则打开 H5 授权页
        callbacks.put(notifyKey, alipayAuth.c)
        query["mqpNotifyName"] = notifyKey
        query["mqpScene"] = "landing"
        val landingParams = y.c.b(query)
        val intent = Intent(alipayAuth.b_3, H5OpenAuthActivity::class.java)
        intent.putExtra("url", "https://render.alipay.com/p/s/i?scheme=" + Uri.encode(landingParams))
        // The same fresh UUID becomes the key for resultHolder in c0.b.a and the i_uuid_b_c intent
        // extra.
        val uuid = UUID.randomUUID()
        c0.b.a.put(uuid, resultHolder)
        intent.putExtra("i_uuid_b_c", uuid)
        alipayAuth.b_3.startActivity(intent)
    }


    companion object {
        val lazyInstance = lazy { LoginHelper() }

        /** WeChat sign-in; with no WeChat, Alipay's ("1") on the main screen. Signed in, the tasks reload. */
        fun startLogin(activity: FragmentActivity) = loginWithWeChat(activity, ResultCallback {
            // The code arrives as Any and is cast to String for login; on any activity other than
            // MainActivity the fallback does nothing.
            if (activity is MainActivity) lazyInstance.value.loginWithAlipay(activity, true, ResultCallback { code ->
                ViewModelHolder.viewModel.login("1", code as String, null)
            })
        })

        fun loginWithWeChat(
            activity: FragmentActivity,
            callback: ResultCallback
        ) {
            // Step 1: 检查是否安装微信应用
            val isWeChatInstalled: Boolean = try {
                activity.packageManager
                    .getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES)
                true // 微信已安装
            } catch (e: PackageManager.NameNotFoundException) {
                false // 微信未安装
            }

            // The callback fires only when WeChat is missing, always with true; when WeChat is
            // installed it is never called here.
            if (!isWeChatInstalled) {
                // 微信未安装，调用回调返回特定结果
                callback.onResult(true)
            } else {
                // Step 2: 创建微信 API 对象，配置请求参数
                val wxApi: IWXAPI? = WXAPIFactory.createWXAPI(
                    activity,
                    "YOUR_WECHAT_APP_ID",
                    true
                )
                // createWXAPI is typed nullable; if it returns null, registration and the auth
                // request are skipped without notice.
                wxApi?.registerApp("YOUR_WECHAT_APP_ID")
                val req = SendAuth.Req().apply {
                    scope = "snsapi_userinfo"
                    state = "wechat_sdk_demo"
                }
                wxApi?.sendReq(req)

            }
        }

        fun compareVersion(version1: String): Int {
            // Returns -1, 0 or 1 when version1 is lower than, equal to or higher than 8.0.44. An
            // exact string match returns 0 before any parsing.
            if (version1 == "8.0.44") {
                return 0
            }
            Log.e("compareVersion", "version1==$version1")
            Log.e("compareVersion", "version2==8.0.44")
            // Trailing empty pieces are dropped; for example, "8.0." splits to [8, 0, ""] and is
            // trimmed to [8, 0].
            val parts1 =
                splitTrimmed("\\.".toRegex().split(version1, 0)).toTypedArray()
            val parts2 =
                splitTrimmed("\\.".toRegex().split("8.0.44", 0)).toTypedArray()
            Log.e("compareVersion", "version1Array==" + parts1.size)
            Log.e("compareVersion", "version2Array==" + parts2.size)
            val commonSize: Int = Math.min(parts1.size, parts2.size)
            Log.e("compareVersion", "verTag2=2222=" + parts1[0])
            var idx = 0
            /* 如果位数只有一位上的不等,就直接比较,返回;
        如果有一个版本到头了,但还是相等状态.还要看看
        两个版本是否位数相同,如果位数不同,就要看后面的版本是否还有值,
        有值就说明后面的版本号大些,否则就是小些*/
            var diff = 0
            // Parts are compared as integers until the first difference. For example, 8.0.5
            // against 8.0.44 gives diff 5 - 44 = -39, so the result is -1.
            while (idx < commonSize) {
                diff =
                    Integer.parseInt(parts1[idx]) - Integer.parseInt(parts2[idx])
                if (diff != 0) {
                    break
                }
                idx++
            }

            if (idx == commonSize) {
                if (idx < parts1.size) {
                    for (i in idx until parts1.size) {
                        if (Integer.parseInt(parts1[i]) > 0) {
                            return 1
                        }
                    }
                    return 0
                }
                if (idx < parts2.size) {
                    for (i in idx until parts2.size) {
                        if (Integer.parseInt(parts2[i]) > 0) {
                            return -1
                        }
                    }
                    return 0
                }
                return 0
            }
            return if (diff <= 0) -1 else 1
        }

        private fun splitTrimmed(list: List<String>): List<String> {
            // Finds the last non-empty element; a list with no such element gives an empty result.
            val lastIndex: Int = list.indexOfLast { it.isNotEmpty() }
            return if (lastIndex < 0) listOf() else list.subList(0, lastIndex + 1)
        }

        fun urlEncode(str: String): String {
            // On an encoding error the stack trace is printed and the input is returned unencoded.
            return try {
                URLEncoder.encode(str, "UTF-8")
            } catch (e: Exception) {
                e.printStackTrace()
                str
            }
        }
    }


}
