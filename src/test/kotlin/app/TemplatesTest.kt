/*
 * Checks the div template helpers. The tests cover parsers that build a template from a JSON
 * object, string converters that round-trip, and type-check predicates and instance filters that
 * tell the built types apart. One environment and one JSON object are shared by every parser, so
 * any difference in results comes from the parser type alone. The last test relies on list order:
 * each predicate or filter must match only the element at its own index.
 */
package app

import app.div.template.DefaultEnvParser
import app.div.template.FirstInstanceFilter
import app.div.template.FourthInstanceFilter
import app.div.template.FriendlyEnvParser
import app.div.template.HarmonyEnvParser
import app.div.template.ItemTemplateParser
import app.div.template.ListTemplateParser
import app.div.template.NestedEnvParser
import app.div.template.NullableValueWrapperToString
import app.div.template.PairTemplateParser
import app.div.template.ParsingFunctionsParser
import app.div.template.RootTemplateParser
import app.div.template.SecondInstanceFilter
import app.div.template.StringToNullableValueWrapper
import app.div.template.StringToValueType
import app.div.template.StringToValueWrapper
import app.div.template.TextToValueMapper
import app.div.template.TextToValueMapperAlt
import app.div.template.ThirdInstanceFilter
import app.div.template.TypeCheckPredicateFive
import app.div.template.TypeCheckPredicateFour
import app.div.template.TypeCheckPredicateOne
import app.div.template.TypeCheckPredicateThree
import app.div.template.TypeCheckPredicateTwo
import app.div.template.ValueToTextMapper
import app.div.template.ValueToTextMapperAlt
import app.div.template.ValueTypeStringifier
import app.div.template.ValueWrapperToString
import com.yandex.div.json.ParsingEnvironment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TemplatesTest {
    /**
     * This is an anonymous ParsingEnvironment with no members overridden, and every parser below
     * is given this same instance.
     */
    private val env = object : ParsingEnvironment {}
    /**
     * A single JSON object goes to all parsers, and the first test compares results by identity,
     * not by content.
     */
    private val json = JSONObject("""{"type":"text"}""")

    @Test
    fun parsersBuildTheirTemplateFromTheJson() {
        val built = listOf(
            RootTemplateParser(env, json).json, ItemTemplateParser(env, json).json, ListTemplateParser(env, json).json,
            PairTemplateParser(env, json).json, DefaultEnvParser(env, json).json, FriendlyEnvParser(env, json).json,
            HarmonyEnvParser(env, json).json, NestedEnvParser(env, json).json, ParsingFunctionsParser(env, json).json,
        )
        // assertSame checks identity, so each parser must keep the exact JSONObject it was given,
        // not a copy or a reparse.
        built.forEach { assertSame(json, it) }
    }

    @Test
    fun convertersRoundTripAndNullableOnesRefuseEmptyText() {
        // Each pair parses one letter and turns the result back into text. The !! marks the three
        // parsers whose result is nullable.
        assertEquals("a", ValueTypeStringifier(StringToValueType("a")!!))
        assertEquals("b", ValueWrapperToString(StringToValueWrapper("b")!!))
        assertEquals("c", NullableValueWrapperToString(StringToNullableValueWrapper("c")!!))
        assertEquals("d", ValueToTextMapper(TextToValueMapper("d")))
        assertEquals("e", ValueToTextMapperAlt(TextToValueMapperAlt("e")))
        // Empty text gives null from the three nullable parsers. TextToValueMapper accepts it
        // instead and maps it back to an empty string.
        assertNull(StringToValueType(""))
        assertNull(StringToValueWrapper(""))
        assertNull(StringToNullableValueWrapper(""))
        assertEquals("", ValueToTextMapper(TextToValueMapper("")))
    }

    @Test
    fun eachPredicateMatchesOnlyItsType() {
        val values = listOf(
            StringToValueType("v")!!, StringToValueWrapper("v")!!, StringToNullableValueWrapper("v")!!,
            TextToValueMapper("v"), TextToValueMapperAlt("v"),
        )
        val predicates = listOf(TypeCheckPredicateOne, TypeCheckPredicateTwo, TypeCheckPredicateThree, TypeCheckPredicateFour, TypeCheckPredicateFive)
        // For predicate i, filtering the value indices must give exactly [i]. For example,
        // TypeCheckPredicateTwo must accept values[1] and reject the other four, so no two value
        // types are matched by the same predicate.
        predicates.forEachIndexed { i, p -> assertEquals(listOf(i), values.indices.filter { p(values[it]) }) }
        // These are four parser kinds built from identical inputs, so the filters can tell them
        // apart only by their type.
        val templates = listOf(RootTemplateParser(env, json), ItemTemplateParser(env, json), ListTemplateParser(env, json), PairTemplateParser(env, json))
        val filters = listOf(FirstInstanceFilter, SecondInstanceFilter, ThirdInstanceFilter, FourthInstanceFilter)
        // This is the same one-to-one check for the four instance filters: filter i must match
        // template i and no other.
        filters.forEachIndexed { i, f -> assertEquals(listOf(i), templates.indices.filter { f(templates[it]) }) }
    }
}
