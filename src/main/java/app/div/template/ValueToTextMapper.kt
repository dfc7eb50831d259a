package app.div.template

/**
 * A stable reference mapper for converting ValueItem to String.
 */
object ValueToTextMapper : (ValueRegistry.TextKinds.ValueGroup.ValueItem) -> String {
    /**
     * All conversion rules live in Converter; this only adapts it to a function type.
     */
    override fun invoke(value: ValueRegistry.TextKinds.ValueGroup.ValueItem): String {
        return ValueRegistry.TextKinds.ValueGroup.ValueItem.Converter.toString(value)
    }
}
