/*
 * Runs as a coroutine block of LoginViewModel. loading is set for the request and cleared after
 * it, also on failure, and the error message is cleared first so an earlier failure does not
 * linger.
 */
package series

import app.hdr.LoginViewModel
import com.example.jellyclient2025.api.LoginRequest
import kotlinx.coroutines.CoroutineScope
import retrofit2.HttpException
import kotlin.coroutines.Continuation

/** Logs in with the given name and password and saves the login in the preferences. */
class LoginTask(
    val username: String,
    val password: String,
    val viewModel: LoginViewModel,
    val remember: Boolean,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loading.value = true
        viewModel.errorMessage.value = null
        try {
            val auth = viewModel.api.authenticate(LoginRequest(username, password))
            // The login is saved only after a successful answer, with the server's token and user
            // id and the remember choice.
            viewModel.prefs.saveLogin(auth.accessToken, auth.userId, remember)
        } catch (e: Exception) {
            // A refused login (401) gets its own text; any other failure shows its cause.
            viewModel.errorMessage.value =
                if (e is HttpException && e.code() == 401) "Benutzername oder Passwort falsch." else "Anmeldung fehlgeschlagen: " + e.message
        }
        viewModel.loading.value = false
    }
}
