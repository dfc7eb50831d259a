/*
 * Function object that parses a string into a NullableValueWrapper through its Converter and
 * returns the Converter's nullable result unchanged.
 */
package app.div.template

object StringToNullableValueWrapper : (String) -> NullableValueWrapper? {
    override fun invoke(value: String): NullableValueWrapper? {
        return NullableValueWrapper.Converter.fromString(value)
    }
}
