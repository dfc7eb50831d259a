/*
 * Wraps TemplateHub.ProcessingRules.parseTemplate as a stateless function object taking a parsing
 * environment and a JSON object.
 */
package app.div.template

import com.yandex.div.json.ParsingEnvironment
import org.json.JSONObject

object DefaultEnvParser : Function2<ParsingEnvironment, JSONObject, TemplateHub> {
    override fun invoke(env: ParsingEnvironment, it: JSONObject): TemplateHub = TemplateHub.ProcessingRules.parseTemplate(env, it)
}
