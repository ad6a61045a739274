// Stand-in for media3's builder suppliers of a given object under the short name the code uses.
package b5

class e_2(kind: Int, private val value: Any) : j9.o_2 {
    override fun get() = value
}
