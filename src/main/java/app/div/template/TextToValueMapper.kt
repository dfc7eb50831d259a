package app.div.template

/**
 * A stable reference mapper for converting String to ValueItem.
 */
object TextToValueMapper : (String) -> ValueRegistry.TextKinds.ValueGroup.ValueItem {
    /**
     * Which strings are accepted, and how unknown text is handled, is decided by Converter.
     */
    override fun invoke(value: String): ValueRegistry.TextKinds.ValueGroup.ValueItem {
        return ValueRegistry.TextKinds.ValueGroup.ValueItem.Converter.fromString(value)
    }
}
