// Stand-in for compose ui's layout node under the descriptive name the code uses: ordered by its placement order.
package layout

class LayoutItem(@JvmField val order: Int) {
    companion object {
        @JvmField val ORDER_COMPARATOR: Comparator<LayoutItem> = compareBy { it.order }
    }
}
