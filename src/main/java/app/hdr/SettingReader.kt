/*
 * Runs as a coroutine block and returns, by kind, the current value of one DeviceProbe getter. Any
 * kind other than 0 and 1 reads passthrough, and each call reads SharedPreferences afresh.
 */
package app.hdr

import device.DeviceProbe
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Reads one playback setting for runBlocking: 0 Dolby Vision allowed, 1 the setting PlayerViewModel drops,
 * 2 passthrough.
 */
class SettingReader(val settings: DeviceProbe, c: Continuation<*>?, val kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        0 -> settings.dolbyVisionAllowed
        1 -> settings.unusedSetting
        else -> settings.passthroughEnabled
    }
}
