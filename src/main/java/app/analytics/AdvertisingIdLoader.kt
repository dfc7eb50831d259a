package app.analytics

import android.content.Context
import android.provider.Settings
import kotlinx.coroutines.coroutineScope

/**
 * Returns null both when the setting is absent and when reading it fails.
 */
internal suspend fun loadAdvertisingId(context: Context): String? {
    var advId: String? = null
    coroutineScope {
        // Any failure while reading the setting leaves the id as null
        advId = runCatching { Settings.Secure.getString(context.contentResolver, "advertising_id") }.getOrNull()
    }
    return advId
}
