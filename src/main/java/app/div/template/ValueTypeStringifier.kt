/*
 * Adapts ValueType.Converters.stringify as a Function1 that turns a ValueType into its String
 * form.
 */
package app.div.template

object ValueTypeStringifier: Function1<TemplateHub.NestedTemplate.ValueType, String> {
    override fun invoke(value: TemplateHub.NestedTemplate.ValueType): String = TemplateHub.NestedTemplate.ValueType.Converters.stringify(value)
}
