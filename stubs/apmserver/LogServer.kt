// Stand-in for the crash-file upload and custom-log servers: HTTP on loopback for JVM runs; pass its URLs to g.init.
package apmserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import vendor.oaid.VendorIds

/** Files go to [root]/sha1(authorization)/name; log records are kept in [records]. */
class LogServer(private val root: File) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val records = CopyOnWriteArrayList<JSONObject>()
    val fileUploadUrl get() = url("/file_upload")
    val logUploadUrl get() = url("/log_upload")

    private fun url(path: String) = "http://${InetAddress.getLoopbackAddress().hostName}:${server.address.port}$path"

    fun start() = apply {
        server.createContext("/file_upload") { it.answer(files(it)) }
        server.createContext("/log_upload") { it.answer(log(it)) }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun files(ex: HttpExchange): Pair<Int, JSONObject> {
        if (ex.requestMethod != "POST") return 405 to err("POST only")
        val auth = ex.requestHeaders.getFirst("Authorization")
        if (auth.isNullOrEmpty()) return 401 to err("no authorization")
        val boundary = Regex("boundary=([^;]+)").find(ex.requestHeaders.getFirst("Content-Type").orEmpty())?.groupValues?.get(1)
            ?: return 400 to err("no boundary")
        // Latin-1 keeps every byte as one char.
        val parts = String(ex.requestBody.readBytes(), Charsets.ISO_8859_1).split("--$boundary")
        val out = JSONArray()
        val dir = File(root, VendorIds.sha1(auth.toByteArray()))
        for (part in parts.drop(1)) {
            if (part.startsWith("--")) break
            val headEnd = part.indexOf("\r\n\r\n")
            val name = Regex("filename=\"([^\"]+)\"").find(part.substring(0, maxOf(headEnd, 0)))?.groupValues?.get(1)
            if (headEnd < 0 || name == null || !part.endsWith("\r\n")) return 400 to err("malformed part")
            val bytes = part.substring(headEnd + 4, part.length - 2).toByteArray(Charsets.ISO_8859_1)
            dir.mkdirs()
            File(dir, File(name).name).writeBytes(bytes)
            out.put(JSONObject().put("name", name).put("size", bytes.size).put("sha1", VendorIds.sha1(bytes)))
        }
        if (out.length() == 0) return 400 to err("no file part")
        return 200 to JSONObject().put("errno", 0).put("files", out)
    }

    private fun log(ex: HttpExchange): Pair<Int, JSONObject> {
        if (ex.requestMethod != "POST") return 405 to err("POST only")
        val j = try { JSONObject(String(ex.requestBody.readBytes())) } catch (e: JSONException) { return 400 to err("bad json") }
        if (j.optString("log_type").isEmpty() || j.optLong("timestamp") <= 0) return 400 to err("log_type and timestamp required")
        records.add(j)
        return 200 to JSONObject().put("errno", 0).put("count", records.size)
    }

    private fun err(m: String) = JSONObject().put("errno", 1).put("message", m)

    private fun HttpExchange.answer(r: Pair<Int, JSONObject>) {
        val b = r.second.toString().toByteArray()
        responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(r.first, b.size.toLong())
        responseBody.use { it.write(b) }
    }
}
