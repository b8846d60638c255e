// Stand-in for APM Insight's crash header entity.
package com.apm.insight.entity

import org.json.JSONObject

class Header {
    @JvmField
    var a: JSONObject? = null
}
