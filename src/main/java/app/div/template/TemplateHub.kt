package app.div.template

import com.yandex.div.json.ParsingEnvironment
import org.json.JSONObject

/**
 * A parsed template and its JSON; the nested kinds are the templates the env parsers build.
 */
open class TemplateHub(val json: JSONObject) {

    companion object ProcessingRules {
        fun parseTemplate(env: ParsingEnvironment, json: JSONObject): TemplateHub = TemplateHub(json)
    }

    /** Template built by [FriendlyEnvParser]. */
    class FriendlyTemplate(json: JSONObject) : TemplateHub(json) {
        companion object Parsers {
            fun parseTemplate(env: ParsingEnvironment, json: JSONObject): FriendlyTemplate = FriendlyTemplate(json)
        }
    }

    /** Template built by [HarmonyEnvParser]. */
    class HarmonyTemplate(json: JSONObject) : TemplateHub(json) {
        companion object Parsers {
            fun parseTemplate(env: ParsingEnvironment, json: JSONObject): HarmonyTemplate = HarmonyTemplate(json)
        }
    }

    /** Template built by [NestedEnvParser]. */
    class NestedTemplate(json: JSONObject) : TemplateHub(json) {
        companion object ParserFactory {
            fun parseTemplate(env: ParsingEnvironment, json: JSONObject): NestedTemplate = NestedTemplate(json)
        }

        /** A template value type, written as its name. */
        data class ValueType(val value: String) : FirstCheckedType {
            companion object Converters {
                fun parseValue(value: String): ValueType? = if (value.isEmpty()) null else ValueType(value)

                fun stringify(value: ValueType): String = value.value
            }
        }
    }
}
