// Stand-in for compose navigation's NavController and its navigate options under the short names the code uses:
// navigate(route, options) keeps the back stack, nothing is drawn.
package k7

class a_2 {
    @JvmField var launchSingleTop = false
    @JvmField var popUpTo: String? = null
    @JvmField val arguments = mutableMapOf<String, Any?>()
}

class z_2 {
    @JvmField val backStack = mutableListOf<Pair<String, Map<String, Any?>>>()

    fun a(route: String, builder: (a_2) -> Unit) {
        val options = a_2().also(builder)
        val top = backStack.indexOfLast { it.first == options.popUpTo }
        if (top >= 0) backStack.subList(top + 1, backStack.size).clear()
        if (!options.launchSingleTop || backStack.lastOrNull()?.first != route) backStack += route to options.arguments
    }
}
