/*
 * Adapts ValueType.Converters.parseValue as a Function1, passing its nullable result through
 * unchanged.
 */
package app.div.template

object StringToValueType: Function1<String, TemplateHub.NestedTemplate.ValueType?> {
    override fun invoke(value: String): TemplateHub.NestedTemplate.ValueType? = TemplateHub.NestedTemplate.ValueType.Converters.parseValue(value)
}
