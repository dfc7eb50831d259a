/*
 * Wraps one template string; fromString gives null for empty text, and toString returns the
 * wrapped text unchanged.
 */
package app.div.template

/**
 * A template value read from text.
 */
data class ValueWrapper(val value: String) : SecondCheckedType {
    companion object Converter {
        fun fromString(value: String): ValueWrapper? = if (value.isEmpty()) null else ValueWrapper(value)

        fun toString(value: ValueWrapper): String = value.value
    }
}
