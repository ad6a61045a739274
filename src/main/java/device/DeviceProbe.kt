/*
 * Reads a separate SharedPreferences file on every getter access, so a changed setting shows at
 * the next read. Dolby Vision defaults to allowed; passthrough and the unused setting default to
 * off.
 */
package device

import android.content.Context

/**
 * The playback settings, kept in SharedPreferences. [unusedSetting] is read by PlayerViewModel, which drops the
 * value.
 */
class DeviceProbe(context: Context) {
    private val prefs = context.getSharedPreferences("playback_settings", Context.MODE_PRIVATE)

    val dolbyVisionAllowed: Boolean
        get() = prefs.getBoolean("dolby_vision_allowed", true)

    val passthroughEnabled: Boolean
        get() = prefs.getBoolean("passthrough", false)

    val unusedSetting: Boolean
        get() = prefs.getBoolean("unused_setting", false)
}
