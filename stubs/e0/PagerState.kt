// Stand-in for compose foundation's PagerState under the short name the code uses: records the page it is sent to.
package e0

class v_2 {
    @JvmField var currentPage = 0

    fun i(page: Int) {
        currentPage = page
    }
}
