/*
 * Exposes LegalItem.Converter.toString as one shared function object mapping LegalItem to String.
 */
package app.div.template

object ValueToTextMapperAlt : (ValueRegistry.LegalItem) -> String {
    override fun invoke(value: ValueRegistry.LegalItem): String {
        return ValueRegistry.LegalItem.Converter.toString(value)
    }
}
