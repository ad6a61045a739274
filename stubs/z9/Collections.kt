// Stand-in for kotlin.collections' functions and empty collections under the short names the code uses.
package z9

object l_2 {
    @JvmStatic fun T(items: Iterable<Any?>, comparator: Comparator<Any?>): List<Any?> = items.sortedWith(comparator)
}

object q_2 : AbstractList<Any?>(), RandomAccess {
    @JvmField val j: q_2 = this
    override val size get() = 0
    override fun get(index: Int): Any? = emptyList<Any?>()[index]
}

object s_2 {
    @JvmField val j: Set<Any?> = emptySet()
}

object k {
    @JvmStatic fun J(items: Array<Any?>): Set<Any?> = items.toSet()
}

object v_2 {
    @JvmStatic fun v(expectedSize: Int) = if (expectedSize < 3) expectedSize + 1 else (expectedSize / 0.75F + 1F).toInt()
}

object m_2 {
    @JvmStatic fun v(items: Iterable<*>, default: Int) = if (items is Collection<*>) items.size else default
}
