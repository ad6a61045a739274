/*
 * Keeps the API client and user preferences passed in by the caller, plus three observable values:
 * a loading flag and a remember-me flag that both start false, and an error message that starts
 * null. login does no work itself. It launches a LoginTask in the view-model scope with the
 * credentials, this view model and the remember choice, then returns at once.
 */
package app.hdr;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.example.jellyclient2025.api.JellyfinApi;

import data.UserPreferences;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import runtime.PrefsStore;
import runtime.StateFactory;

import series.LoginTask;

public final class LoginViewModel extends ViewModel {
    public final JellyfinApi api;
    public final UserPreferences prefs;
    public final PrefsStore loading;
    public final PrefsStore errorMessage;
    public final PrefsStore rememberMe;

    public LoginViewModel(JellyfinApi api, UserPreferences prefs) {
        this.api = api;
        this.prefs = prefs;
        this.loading = StateFactory.mutableStateOf(Boolean.FALSE);
        this.errorMessage = StateFactory.mutableStateOf(null);
        this.rememberMe = StateFactory.mutableStateOf(Boolean.FALSE);
    }

    public final void login(String username, String password, boolean remember) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new LoginTask(username, password, this, remember, null));
    }
}
