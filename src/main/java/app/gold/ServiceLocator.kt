package app.gold

import app.ads.SdkManager
import java.io.File
import org.json.JSONArray

object ServiceLocator {
    @JvmStatic
    fun sdkManager(): SdkManager = SdkManager.lazyHolder.value

    /** The file's text, or null when it does not exist. */
    @JvmStatic
    fun readFile(path: String): String? = File(path).takeIf { it.isFile }?.readText()

    @JvmStatic
    fun writeText(text: String, file: File, append: Boolean) {
        file.parentFile?.mkdirs()
        if (append) file.appendText(text) else file.writeText(text)
    }

    /** One string per non-empty line of a one-path-a-line record; null when missing. */
    @JvmStatic
    fun readJsonArray(path: String): JSONArray? = readFile(path)?.let { t -> JSONArray(t.lines().filter { it.isNotEmpty() }) }
}
