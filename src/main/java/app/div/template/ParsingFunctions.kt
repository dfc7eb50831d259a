package app.div.template

import com.yandex.div.json.ParsingEnvironment
import org.json.JSONObject

/**
 * The functions section of a template, kept as its JSON.
 */
class ParsingFunctions(val json: JSONObject) {
    companion object {
        fun fromJson(env: ParsingEnvironment, json: JSONObject): ParsingFunctions = ParsingFunctions(json)
    }
}
