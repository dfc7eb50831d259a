package app.analytics

import android.os.Build

/**
 * Usable as a plain function; prefixes the platform release with "Android ".
 */
internal object AndroidVersionProvider : () -> String {
    // Falls back to an empty string if the release name can't be read
    override fun invoke(): String = runCatching { "Android ${Build.VERSION.RELEASE}" }.getOrDefault("")
}
