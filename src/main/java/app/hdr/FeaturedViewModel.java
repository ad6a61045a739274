package app.hdr;

import androidx.lifecycle.m0_2;
import androidx.lifecycle.r0_2;

import coroutines.Launcher;

import flow.ReadOnlyState;
import flow.StateFlows;
import flow.StateHolder;

import state.LoadState;

import tasks.InitTask;

public final class FeaturedViewModel extends r0_2 {
    public final StateHolder state = StateFlows.mutableState(LoadState.INITIAL);
    public final ReadOnlyState stateFlow = new ReadOnlyState(this.state);
    public final StateHolder loading = StateFlows.mutableState(Boolean.FALSE);

    /**
     * Creating the view model starts its load at once. state stays INITIAL until that task updates
     * it.
     */
    public FeaturedViewModel() {
        Launcher.launch(m0_2.h(this), null, null, new InitTask(this, null, 8), 3);
    }
}
