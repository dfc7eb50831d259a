/*
 * Singleton parser function that builds the top-level root template from an environment and JSON.
 */
package app.div.template

import com.yandex.div.json.ParsingEnvironment
import org.json.JSONObject

object RootTemplateParser : (ParsingEnvironment, JSONObject) -> RootTemplate {

    override fun invoke(env: ParsingEnvironment, json: JSONObject): RootTemplate {
        // It builds the outer template, not one of its nested kinds.
        return RootTemplate(env, json = json)
    }
}
