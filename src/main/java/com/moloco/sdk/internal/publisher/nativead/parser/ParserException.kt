package com.moloco.sdk.internal.publisher.nativead.parser

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.ErrorSubType

/**
 * Exception thrown when parsing is failed.
 * [errorCode] is the error code for the exception.
 * [errorSubType] is the subtype for the exception.
 */
class ParserException(val errorCode: Int, val errorSubType: ErrorSubType) : Exception()
