/*
 * An immutable pair of data and error: each load writes a new object, and a failed load has null
 * data.
 */
package state;

/**
 * State of one loaded list: INITIAL before any load, then either the loaded data or the error
 * message of a failed load.
 */
public final class LoadState {
    public static final LoadState INITIAL = new LoadState(null, null);

    public final Object data;
    public final String error;

    public LoadState(Object data, String error) {
        this.data = data;
        this.error = error;
    }
}
