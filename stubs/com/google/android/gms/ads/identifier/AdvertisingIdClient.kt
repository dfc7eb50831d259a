// Stand-in for Google Play services' advertising id client, which isn't on these machines.
package com.google.android.gms.ads.identifier

import android.content.Context
import android.provider.Settings
import java.io.IOException

/**
 * Reads the advertising id from the device setting "advertising_id".
 */
object AdvertisingIdClient {
    /** The device's advertising id. */
    class Info(val id: String?)

    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): Info =
        Info(Settings.Secure.getString(context.contentResolver, "advertising_id") ?: throw IOException("advertising id unavailable"))
}
