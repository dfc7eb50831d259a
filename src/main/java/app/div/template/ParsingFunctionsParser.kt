/*
 * Function object that builds ParsingFunctions from a JSON object and a parsing environment by
 * delegating to fromJson.
 */
package app.div.template

import com.yandex.div.json.ParsingEnvironment
import org.json.JSONObject

object ParsingFunctionsParser : (ParsingEnvironment, JSONObject) -> ParsingFunctions {
    override fun invoke(env: ParsingEnvironment, json: JSONObject): ParsingFunctions {
        return ParsingFunctions.fromJson(env, json)
    }
}
