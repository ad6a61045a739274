// Stand-in for compose ui's FocusRequester under the short name the code uses: a request fails until the focus
// target is attached, as on a device before the first layout.
package v1

class y_2 {
    /**
     * Set by hand here, whereas compose attaches a requester through the focusRequester modifier.
     */
    @JvmField var attached = false
    @JvmField var requests = 0
    @JvmField var focused = false

    fun a() {
        requests++
        check(attached) { "FocusRequester is not initialized" }
        focused = true
    }
}
