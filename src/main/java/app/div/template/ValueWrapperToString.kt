/*
 * Function object that turns a ValueWrapper into a string by passing it to ValueWrapper's
 * Converter.
 */
package app.div.template

object ValueWrapperToString : (ValueWrapper) -> String {
    override fun invoke(value: ValueWrapper): String {
        return ValueWrapper.Converter.toString(value)
    }
}
