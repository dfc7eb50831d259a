/*
 * Builds a "brand::model" device label, or an empty string on any failure.
 */
package app.analytics

import android.os.Build

object DeviceInfoProvider : () -> String {
    override fun invoke(): String {
        return runCatching { Build.BRAND + "::" + Build.MODEL }
            .getOrDefault("")
    }
}
