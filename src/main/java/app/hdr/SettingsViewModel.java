/*
 * Backs a settings screen with several kinds of state: a SettingsState holder, an update banner,
 * update-check and install status, and five values turned into states in the view-model scope.
 * Four of those five come from UserPreferences flows, and darkMode comes from the settings holder.
 * Construction launches an InitTask in that scope. checkForUpdates launches an UpdateCheckTask.
 * installUpdate either records an error and opens the system screen for allowing app installs, or
 * starts an InstallTask on the IO dispatcher.
 */
package app.hdr;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import combine.PairTransform;

import data.UserPreferences;

import flow.ReadOnlyState;
import flow.SharingPolicies;
import flow.StateFlows;
import flow.StateHolder;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;

import tasks.InitTask;
import tasks.InstallTask;

public final class SettingsViewModel extends ViewModel {
    public boolean updateChecked;
    public final UserPreferences prefs;
    public final StateHolder items;
    public final StateHolder itemsFlow;
    public final StateHolder banner;
    public final StateHolder bannerFlow;
    public final StateHolder updateState;
    public final ReadOnlyState updateStateFlow;
    public final StateHolder installing;
    public final ReadOnlyState installingFlow;
    public final StateHolder installError;
    public final ReadOnlyState installErrorFlow;
    public final ReadOnlyState autoUpdate;
    public final ReadOnlyState notify;
    public final ReadOnlyState darkMode;
    public final ReadOnlyState language;
    public final ReadOnlyState analytics;

    public SettingsViewModel(UserPreferences prefs) {
        this.prefs = prefs;
        this.items = StateFlows.mutableState(new SettingsState());
        // itemsFlow and bannerFlow are the same mutable holders, not read-only wrappers, unlike
        // updateStateFlow, installingFlow and installErrorFlow.
        this.itemsFlow = this.items;
        this.banner = StateFlows.mutableState(new UpdateUiState(3));
        this.bannerFlow = this.banner;
        this.updateState = StateFlows.mutableState(null);
        this.updateStateFlow = new ReadOnlyState(this.updateState);
        Boolean bool = Boolean.FALSE;
        StateHolder installingState = StateFlows.mutableState(bool);
        this.installing = installingState;
        this.installingFlow = new ReadOnlyState(installingState);
        this.installError = StateFlows.mutableState(null);
        this.installErrorFlow = new ReadOnlyState(this.installError);
        // stateIn gives each preference a current value at once: the last argument stands until
        // the preference flow first emits, and all five states use the same SharingPolicies.of(2).
        this.autoUpdate = StateFlows.stateIn(prefs.autoUpdateFlow, ViewModelKt.getViewModelScope(this), SharingPolicies.of(2), bool);
        // notify is the only one of these states whose fallback is true; the rest fall back to
        // false or null.
        this.notify = StateFlows.stateIn(prefs.notifyFlow, ViewModelKt.getViewModelScope(this), SharingPolicies.of(2), Boolean.TRUE);
        PairTransform transform = new PairTransform(3, null);
        // Combining itemsFlow with itself makes darkMode recompute on every change to the settings
        // holder, and it stays null until the first combined value arrives.
        this.darkMode = StateFlows.stateIn(FlowKt.combine(this.itemsFlow, this.itemsFlow, transform),
                ViewModelKt.getViewModelScope(this), SharingPolicies.of(2), null);
        // language falls back to Boolean false, the same fallback as the on/off preferences.
        this.language = StateFlows.stateIn(prefs.languageFlow, ViewModelKt.getViewModelScope(this), SharingPolicies.of(2), bool);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new InitTask(this, null, 11));
        this.analytics = StateFlows.stateIn(prefs.analyticsFlow, ViewModelKt.getViewModelScope(this), SharingPolicies.of(2), bool);
    }

    public final void checkForUpdates(Context context) {
        // No guard against repeats: each call launches another check that receives the given
        // context.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new UpdateCheckTask(this, context, null));
    }

    public final void installUpdate(Context context, String url) {
        boolean blocked = false;
        // From API 26 on, installing needs this app's permission to request package installs;
        // below 26 blocked stays false and the install task starts directly.
        if (Build.VERSION.SDK_INT >= 26) {
            blocked = !context.getPackageManager().canRequestPackageInstalls();
        }
        if (blocked) {
            StateHolder errorState = this.installError;
            // The error is recorded and no InstallTask starts; after granting the permission, the
            // caller has to call installUpdate again.
            errorState.updateState(null, "Erlaube 'Unbekannte Quellen' für diese App.");
            if (Build.VERSION.SDK_INT >= 26) {
                Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                // Needed because the context may not be an Activity, and starting an activity from
                // a non-activity context without this flag throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
            return;
        }
        CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        // The IO dispatcher keeps the install task off the main thread.
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new InstallTask(this, context, url, null, 7));
    }
}
