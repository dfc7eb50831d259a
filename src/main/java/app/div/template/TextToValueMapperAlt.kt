/*
 * Exposes LegalItem.Converter.fromString as one shared function object mapping String to
 * LegalItem.
 */
package app.div.template

object TextToValueMapperAlt : (String) -> ValueRegistry.LegalItem {
    override fun invoke(value: String): ValueRegistry.LegalItem {
        return ValueRegistry.LegalItem.Converter.fromString(value)
    }
}
