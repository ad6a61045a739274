// Stand-in for kotlin.collections' setOf and listOf of one element under the short names the code uses.
package w1

object b_2 {
    @JvmStatic fun o(element: Any?): Set<Any?> = setOf(element)
}

object f_2 {
    @JvmStatic fun j(value: Int): List<Int> = listOf(value)
}
