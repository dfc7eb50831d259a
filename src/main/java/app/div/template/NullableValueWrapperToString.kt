/*
 * Function object that turns a NullableValueWrapper into a string by passing it to its Converter.
 */
package app.div.template

object NullableValueWrapperToString : (NullableValueWrapper) -> String {
    override fun invoke(value: NullableValueWrapper): String {
        return NullableValueWrapper.Converter.toString(value)
    }
}
