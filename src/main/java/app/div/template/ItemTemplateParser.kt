/*
 * Singleton parser function that builds an item template from a parsing environment and a JSON
 * object.
 */
package app.div.template

import com.yandex.div.json.ParsingEnvironment
import org.json.JSONObject

object ItemTemplateParser : (ParsingEnvironment, JSONObject) -> RootTemplate.ItemTemplate {

    override fun invoke(env: ParsingEnvironment, json: JSONObject): RootTemplate.ItemTemplate {
        // The object holds no state, so one instance can serve every call.
        return RootTemplate.ItemTemplate(env, json = json)
    }
}
