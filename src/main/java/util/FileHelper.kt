package util

import java.io.File

/**
 * Reads files for the SDK.
 */
object FileHelper {
    /** The file's UTF-8 text, or null when it can't be read. */
    fun readText(path: String): String? = runCatching { File(path).readText(Charsets.UTF_8) }.getOrNull()
}
