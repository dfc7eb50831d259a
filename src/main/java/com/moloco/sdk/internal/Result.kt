package com.moloco.sdk.internal

/**
 * Outcome of an operation: a [Success] value or a [Failure] value.
 */
sealed class Result<out T, out E> {
    data class Success<out T, out E>(val value: T) : Result<T, E>()

    data class Failure<out T, out E>(val value: E) : Result<T, E>()
}
