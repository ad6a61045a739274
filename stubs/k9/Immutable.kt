// Stand-in for Guava's immutable list, its list iterator, the empty list and the empty map under the short names
// the code uses; hands on to Kotlin's read-only collections.
package k9

open class g0_2(private val items: List<Any?>) : List<Any?> by items {
    override fun listIterator(index: Int) = e0_2(items.listIterator(index))

    companion object {
        // Keeps null elements, where Guava's immutable lists throw NullPointerException.
        @JvmStatic fun l(items: Array<out Any?>) = g0_2(items.toList())
        @JvmStatic fun o(item: Any?) = g0_2(listOf(item))
    }
}

class e0_2(iterator: ListIterator<Any?>) : ListIterator<Any?> by iterator

class w0 private constructor() : g0_2(emptyList()) {
    companion object {
        @JvmField val n = w0()
    }
}

class b1_2 private constructor() : Map<Any?, Any?> by emptyMap() {
    companion object {
        @JvmField val p = b1_2()
    }
}
