/*
 * Holds a list state for the UI, starting empty, and a loading flag starting false. It fills them
 * through TrackLoadTask, which the constructor launches in the view model's scope.
 */
package app.hdr;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import tasks.TrackLoadTask;

public final class TrackViewModel extends ViewModel {
    public final MutableStateFlow isLoading;
    public final StateFlow uiState;
    public final MutableStateFlow state;

    public TrackViewModel() {
        // state must be assigned before uiState because asStateFlow wraps this.state; swapping the
        // two lines would pass null. The launch comes last so the task sees all three fields set.
        this.state = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
        this.uiState = FlowKt.asStateFlow(this.state);
        this.isLoading = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        // Launches TrackLoadTask in the view model's scope as soon as the model exists.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new TrackLoadTask(this, null, 12));
    }
}
