/*
 * Copies one named JSON field into the map under the same key, throwing JSONException if the key
 * is missing.
 */
package app.analytics

import org.json.JSONObject

object JsonFieldCopier {
    operator fun invoke(paramKey: String, json: JSONObject, values: MutableMap<String, String>) {
        values[paramKey] = json.getString(paramKey)
    }
}
