// Stand-in for kotlinx.coroutines.channels.BufferOverflow under the descriptive name the code uses.
package buffer

object BufferOverflow {
    @JvmField val SUSPEND = kotlinx.coroutines.channels.BufferOverflow.SUSPEND
}
