package entry

import org.json.JSONObject
import provider.Provider

/** A registered provider and the type it serves. */
class ProviderEntry(@JvmField val type: Class<*>, @JvmField val provider: Provider)

/** One crash record's JSON. */
class CrashEntry {
    @JvmField
    var json: JSONObject? = null
}
