/*
 * Gives HarmonyTemplate the same adapter shape: a stateless Function2 that forwards the
 * environment and JSON to HarmonyTemplate.Parsers.parseTemplate.
 */
package app.div.template

import com.yandex.div.json.ParsingEnvironment
import org.json.JSONObject

object HarmonyEnvParser : Function2<ParsingEnvironment, JSONObject, TemplateHub.HarmonyTemplate> {
    override fun invoke(env: ParsingEnvironment, it: JSONObject): TemplateHub.HarmonyTemplate = TemplateHub.HarmonyTemplate.Parsers.parseTemplate(env, it)
}
