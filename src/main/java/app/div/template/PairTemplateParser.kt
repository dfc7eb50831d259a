/*
 * Singleton parser function that builds a pair template from a parsing environment and a JSON
 * object.
 */
package app.div.template

import com.yandex.div.json.ParsingEnvironment
import org.json.JSONObject

object PairTemplateParser : (ParsingEnvironment, JSONObject) -> RootTemplate.PairTemplate {

    override fun invoke(env: ParsingEnvironment, json: JSONObject): RootTemplate.PairTemplate {
        // Nothing is cached, so each call creates a new template.
        return RootTemplate.PairTemplate(env, json = json)
    }
}
