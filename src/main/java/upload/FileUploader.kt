/*
 * Writes the body by hand. For each file it writes a boundary line, a form-data header named after
 * the file, the file's raw bytes and a CRLF, then the closing boundary. Only the status code is
 * read, and the connection is disconnected after that read. I/O failures reach the caller.
 */
package upload

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/** Multipart upload of crash attachments to the file-upload server. */
object FileUploader {
    /** One "file" part per file; true on a 2xx answer. */
    @JvmStatic
    @Throws(IOException::class)
    fun upload(url: String, auth: String?, files: Array<File>): Boolean {
        // The random UUID makes it unlikely that the boundary turns up inside the file bytes.
        val boundary = "----" + UUID.randomUUID()
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", auth)
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        c.outputStream.use { o ->
            for (f in files) {
                o.write("--$boundary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"${f.name}\"\r\n\r\n".toByteArray())
                f.inputStream().use { it.copyTo(o) }
                o.write("\r\n".toByteArray())
            }
            o.write("--$boundary--\r\n".toByteArray())
        }
        return try { c.responseCode in 200..299 } finally { c.disconnect() }
    }
}
