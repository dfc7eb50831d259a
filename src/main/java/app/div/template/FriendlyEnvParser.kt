/*
 * Wraps FriendlyTemplate parsing as a singleton Function2, passing both arguments straight to
 * Parsers.parseTemplate and returning its result unchanged.
 */
package app.div.template

import com.yandex.div.json.ParsingEnvironment
import org.json.JSONObject

object FriendlyEnvParser : Function2<ParsingEnvironment, JSONObject, TemplateHub.FriendlyTemplate> {
    override fun invoke(env: ParsingEnvironment, it: JSONObject): TemplateHub.FriendlyTemplate = TemplateHub.FriendlyTemplate.Parsers.parseTemplate(env, it)
}
