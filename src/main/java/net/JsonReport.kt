/*
 * Implementers render themselves as a JSONObject, which may be null.
 */
package net

import org.json.JSONObject

interface JsonReport {
    fun toJson(): JSONObject?
}
