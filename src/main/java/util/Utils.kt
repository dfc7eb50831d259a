package util

import android.content.Context
import java.io.File

/**
 * File locations of the SDK.
 */
object Utils {
    /** Path of [name] under the app's files directory. */
    fun getEventDir(context: Context, name: String): String = File(context.filesDir, name).absolutePath
}
