package util

import android.util.Base64

/**
 * Encodes [raw] as URL-safe Base64 without padding or line breaks.
 */
fun encodeUserId(raw: String): String =
    Base64.encodeToString(raw.toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
