package app.div.template

/**
 * Text values of the templates.
 */
object ValueRegistry {
    /** Kinds of text value. */
    object TextKinds {
        /** A group of text values. */
        object ValueGroup {
            /** One text value; any text is accepted. */
            data class ValueItem(val value: String) : FourthCheckedType {
                companion object Converter {
                    fun fromString(value: String): ValueItem = ValueItem(value)

                    fun toString(value: ValueItem): String = value.value
                }
            }
        }
    }

    /** A legal text value; any text is accepted. */
    data class LegalItem(val value: String) : FifthCheckedType {
        companion object Converter {
            fun fromString(value: String): LegalItem = LegalItem(value)

            fun toString(value: LegalItem): String = value.value
        }
    }
}
