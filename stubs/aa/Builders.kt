// Stand-in for kotlin.collections.builders (the set builder that buildSet inlines to) under the short names the code uses.
package aa

class h {
    @JvmField val items = LinkedHashSet<Any?>()
    @JvmField var r = 0
    @JvmField var frozen = false

    fun b() {
        frozen = true
    }
}

class k(@JvmField val j: h) : AbstractMutableSet<Any?>() {
    override val size get() = j.r
    override fun iterator() = j.items.iterator()

    override fun add(element: Any?): Boolean {
        check(!j.frozen)
        return j.items.add(element).also { j.r = j.items.size }
    }

    companion object {
        @JvmField val k_2 = k(h().apply { b() })
    }
}

class d_2(capacity: Int) : ArrayList<Any?>(capacity)
