/*
 * Adapts NestedTemplate parsing to Function2, forwarding the environment and JSON unchanged to
 * ParserFactory.parseTemplate and returning its result.
 */
package app.div.template

import com.yandex.div.json.ParsingEnvironment
import org.json.JSONObject

object NestedEnvParser : Function2<ParsingEnvironment, JSONObject, TemplateHub.NestedTemplate> {
    override fun invoke(env: ParsingEnvironment, it: JSONObject): TemplateHub.NestedTemplate = TemplateHub.NestedTemplate.ParserFactory.parseTemplate(env, it)
}
