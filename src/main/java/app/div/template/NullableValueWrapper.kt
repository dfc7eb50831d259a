package app.div.template

/**
 * An optional template value read from text; empty text gives none.
 */
data class NullableValueWrapper(val value: String) : ThirdCheckedType {
    companion object Converter {
        fun fromString(value: String): NullableValueWrapper? = if (value.isEmpty()) null else NullableValueWrapper(value)

        fun toString(value: NullableValueWrapper): String = value.value
    }
}
