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

public final class FeaturedViewModel extends ViewModel {
    public final StateHolder state = StateFlows.mutableState(LoadState.INITIAL);
    public final ReadOnlyState stateFlow = new ReadOnlyState(this.state);
    public final StateHolder loading = StateFlows.mutableState(Boolean.FALSE);

    public FeaturedViewModel() {
        // Starts from the constructor in the view-model scope, so every new instance runs its own
        // InitTask and clearing the view model cancels it.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new InitTask(this, null, 8));
    }
}
