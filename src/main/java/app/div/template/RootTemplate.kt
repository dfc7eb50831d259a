package app.div.template

import com.yandex.div.json.ParsingEnvironment
import org.json.JSONObject

/**
 * The root template and the item, list and pair templates it holds, each keeping its JSON.
 */
class RootTemplate(env: ParsingEnvironment, val json: JSONObject) : FirstInstance {

    /** Template of one item. */
    class ItemTemplate(env: ParsingEnvironment, val json: JSONObject) : SecondInstance

    /** Template of a list. */
    class ListTemplate(env: ParsingEnvironment, val json: JSONObject) : ThirdInstance

    /** Template of a key and value pair. */
    class PairTemplate(env: ParsingEnvironment, val json: JSONObject) : FourthInstance
}
