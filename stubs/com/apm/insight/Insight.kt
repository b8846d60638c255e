// Stand-in for the APM Insight SDK's public types the app names.
package com.apm.insight

import java.io.File

interface ICommonParams {
    fun getCommonParams(): Map<*, *>?
    fun getPatchInfo(): List<*>?
    fun getPluginInfo(): Map<*, *>?
    fun getSessionId(): String?
    fun getUserId(): Long
    fun getDeviceId(): String?
}

interface c

interface d {
    fun d()
}

enum class CrashType {
    ANR, JAVA, NATIVE, LAUNCH;

    fun getName() = name.lowercase()
}

interface CrashInfoCallback {
    fun crashFileList(type: CrashType): Array<File>?
    fun onFileUpload(files: List<File>)
}

interface IUploadCallback {
    fun onUploadResult(ok: Boolean, body: String?)
}

object f {
    /** The aid given to [g.init]. */
    @JvmStatic
    fun j(): String = g.aid
}
