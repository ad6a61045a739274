/*
 * Runs as the options block of a navigation call: it sets the three option fields in turn and
 * reads nothing else from them.
 */
package app.nav

import com.example.jellyclient2025.api.AvailabilityResponse

/**
 * Kind 15: the options of the series detail route: a single entry on top, above [route] when one
 * is given, carrying the [availability] the caller knows.
 */
class NavAction(val kind: Int, val route: String?, val availability: AvailabilityResponse?) : (k7.a_2) -> Unit {
    override fun invoke(options: k7.a_2) {
        options.launchSingleTop = true
        options.popUpTo = route
        options.arguments["availability"] = availability
    }
}
