/*
 * Singleton parser function that builds a list template from a parsing environment and a JSON
 * object.
 */
package app.div.template

import com.yandex.div.json.ParsingEnvironment
import org.json.JSONObject

object ListTemplateParser : (ParsingEnvironment, JSONObject) -> RootTemplate.ListTemplate {

    override fun invoke(env: ParsingEnvironment, json: JSONObject): RootTemplate.ListTemplate {
        // The only step is the constructor call; the JSON is passed by name.
        return RootTemplate.ListTemplate(env, json = json)
    }
}
