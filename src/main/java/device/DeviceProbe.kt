package device

import android.content.Context

/**
 * The playback settings, kept in SharedPreferences. [unusedSetting] is read by PlayerViewModel, which drops the
 * value.
 */
class DeviceProbe(context: Context) {
    private val prefs = context.getSharedPreferences("playback_settings", Context.MODE_PRIVATE)

    var dolbyVisionAllowed: Boolean
        get() = prefs.getBoolean("dolby_vision_allowed", true)
        set(value) = prefs.edit().putBoolean("dolby_vision_allowed", value).apply()

    var passthroughEnabled: Boolean
        get() = prefs.getBoolean("passthrough", false)
        set(value) = prefs.edit().putBoolean("passthrough", value).apply()

    var unusedSetting: Boolean
        get() = prefs.getBoolean("unused_setting", false)
        set(value) = prefs.edit().putBoolean("unused_setting", value).apply()
}
