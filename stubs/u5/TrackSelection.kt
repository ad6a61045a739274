// Stand-in for media3's default track selector, its parameters and their builder under the short names the code
// uses: keeps the parameters the app sets and reads back.
package u5

import android.content.Context

/** The parameters: flags E and v, max audio channels n, audio languages l and MIME types p, the overrides. */
open class k(builder: j_2) {
    @JvmField val E = builder.E
    @JvmField val v = builder.v
    @JvmField val n = builder.n
    @JvmField val l = builder.l
    @JvmField val p = builder.p
    @JvmField val overrides: List<a5.e1_2> = builder.overrides.toList()
}

class j_2(from: k?) {
    @JvmField var E: Boolean = from?.E ?: false
    @JvmField var v: Boolean = from?.v ?: false
    @JvmField var n: Int = from?.n ?: Int.MAX_VALUE
    @JvmField var l: List<*> = from?.l ?: k9.w0.n
    @JvmField var p: List<*> = from?.p ?: k9.w0.n
    internal val overrides = ArrayList(from?.overrides ?: emptyList())

    /** Clears the overrides of one track type. */
    fun c(trackType: Int) = apply { overrides.removeAll { it.a.c == trackType } }

    /** Replaces the override of the same track group. */
    fun a(override: a5.e1_2) = apply {
        overrides.removeAll { it.a == override.a }
        overrides.add(override)
    }

    fun b() = k(this)
}

class r_2(context: Context) {
    private var parameters = k(j_2(null))

    fun f() = parameters

    fun j(parameters: k) {
        // Only stores the parameters, while media3's selector also invalidates its current
        // selection so the player selects tracks again.
        this.parameters = parameters
    }

    fun b(parameters: k) = j(parameters)
}
