/*
 * Checks the player builder's default values and suppliers, and that device changes add renderer
 * messages to a prepared player only until it is released. The second test needs API 34 or higher,
 * because N is null below it and N!! would throw.
 */
package h5

import android.os.Looper
import app.hdr.app
import app.hdr.playerViewModel
import app.hdr.prepare
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class PlayerBuilderTest {
    @Test fun builderDefaultsAndSuppliers() {
        val builder = m_2(app, d5.v_2(app))
        assertEquals(listOf(5000L, 15000L, 0, false, Looper.getMainLooper()), listOf(builder.s, builder.t, builder.l, builder.D, builder.h_2))
        assertTrue(builder.f.get() is g_2 && builder.e.get() is u5.r_2)
        assertTrue(l_2(1).get().toString().matches(Regex("[A-Za-z0-9_-]{16}")))
        assertThrows(IllegalStateException::class.java) { l_2(2).get() }
        assertTrue(assertThrows(IllegalStateException::class.java) { l_2(3).get() }.cause is ClassNotFoundException)
    }

    @Test fun deviceChangesReachThePlayerUntilItIsReleased() {
        val vm = playerViewModel()
        val player = vm.prepare("e1")
        deviceChanged()
        vm.releasePlayer()
        // Calling the helper's listener directly after release must add nothing, since the final
        // assert expects only the message from the first change.
        a0_2(player.N!!).accept(8)
        // Only the unregistering on release keeps a later change away.
        player.s0 = false
        deviceChanged()
        assertEquals(listOf(listOf(1, 19, 0)), player.rendererMessages)
    }

    /** Moves the app to another device and back, so the device tells its listeners the id 0. */
    private fun deviceChanged() {
        ReflectionHelpers.setField(app.baseContext, "mDeviceId", 1)
        app.updateDeviceId(0)
        // The helper registered its listener with the main executor, so the listener runs only
        // once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
