/*
 * Function object that parses a string into a ValueWrapper, or null, through ValueWrapper's
 * Converter.
 */
package app.div.template

object StringToValueWrapper : (String) -> ValueWrapper? {
    override fun invoke(value: String): ValueWrapper? {
        return ValueWrapper.Converter.fromString(value)
    }
}
