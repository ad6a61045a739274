/*
 * Keeps a set of selected filter labels, starting with just "Alles", and derives pagedResults from
 * it through a transform-latest flow, so a new selection cancels the work begun for the one
 * before. applyFilters reads the current selection and launches a FilterJob, but only when the
 * text query is non-empty.
 */
package app.hdr;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import data.UserPreferences;

import flow.FilterJob;
import flow.ReadOnlyState;
import flow.SelectionTransform;
import flow.StateFlows;
import flow.StateHolder;

import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.internal.ChannelFlowTransformLatest;

import state.LoadState;

public final class FilterViewModel extends ViewModel {
    public UserPreferences prefs;
    public final StateHolder selected;
    public final ReadOnlyState selectedFlow;
    public final StateHolder results = StateFlows.mutableState(LoadState.INITIAL);
    /**
     * Empty by default, so applyFilters does nothing until a caller sets a query.
     */
    public String query = "";
    public final Flow pagedResults;

    public FilterViewModel() {
        StateHolder selectedState = StateFlows.mutableState(SetsKt.setOf("Alles"));
        this.selected = selectedState;
        this.selectedFlow = new ReadOnlyState(selectedState);
        SelectionTransform transform = new SelectionTransform(null, this, 3);
        // Capacity -2 is the coroutines constant for the default buffered channel size, and
        // SUSPEND makes the upstream wait rather than drop values when that buffer is full.
        this.pagedResults = new ChannelFlowTransformLatest(transform, this.selected, EmptyCoroutineContext.INSTANCE, -2, BufferOverflow.SUSPEND);
    }

    public final void applyFilters() {
        Set set = (Set) this.selected.getValue();
        // An empty query skips the launch entirely, and the selection read above is then
        // discarded.
        if (this.query.length() > 0) {
            BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new FilterJob(this, set, null, 18));
        }
    }
}
