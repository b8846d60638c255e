/*
 * Does blocking network work on whatever thread runs it. The JSON body carries the log type, the
 * timestamp, a header with values from g.a() plus the OS release and model, and the three maps. An
 * IOException ends the attempt early, yet the callback still runs with whatever flag and body were
 * reached by then.
 */
package report

import android.os.Build
import com.apm.insight.IUploadCallback
import com.apm.insight.g
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/** Posts one custom log record to the log-upload server, then tells [callback]. */
class UploadTask(
    val timestamp: Long, val logType: String?, val custom: Map<*, *>?, val event: Map<*, *>?, val crash: Map<*, *>?,
    val callback: IUploadCallback?
) : Runnable {
    override fun run() {
        var ok = false
        var body: String? = null
        try {
            val p = g.a()
            val header = JSONObject().put("aid", p.P()).put("did", p.L()).put("os", "Android")
                .put("os_version", Build.VERSION.RELEASE).put("model", Build.MODEL)
            val json = JSONObject().put("log_type", logType).put("timestamp", timestamp).put("header", header)
                .put("custom", json(custom)).put("event", json(event)).put("crash", json(crash))
            val c = URL(g.g.getLogUploadUrl()).openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(json.toString().toByteArray()) }
            ok = c.responseCode in 200..299
            // getInputStream throws for 4xx and 5xx statuses, so failures read the error stream
            // instead. A null stream leaves body null.
            body = (if (ok) c.inputStream else c.errorStream)?.bufferedReader()?.use { it.readText() }
        } catch (e: IOException) {
        }
        callback?.onUploadResult(ok, body)
    }

    /**
     * A null map becomes {}, so each of the three keys is still present.
     */
    private fun json(m: Map<*, *>?) = JSONObject(m ?: emptyMap<Any, Any>())
}
