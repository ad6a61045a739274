/*
 * Exposes a load state that starts at LoadState.INITIAL, both as a mutable holder and through a
 * read-only wrapper, plus a loading flag that starts false.
 */
package app.hdr;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import flow.ReadOnlyState;
import flow.StateFlows;
import flow.StateHolder;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import state.LoadState;

import tasks.InitTask;

public final class ExploreViewModel extends ViewModel {
    public final StateHolder state = StateFlows.mutableState(LoadState.INITIAL);
    public final ReadOnlyState stateFlow = new ReadOnlyState(this.state);
    public final StateHolder loading = StateFlows.mutableState(Boolean.FALSE);

    public ExploreViewModel() {
        // Runs once per instance, from the constructor, in the view-model scope, so the InitTask
        // is cancelled when the view model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new InitTask(this, null, 10));
    }
}
