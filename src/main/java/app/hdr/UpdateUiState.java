/*
 * A single final field, so each banner change builds a new object; UpdateCheckTask creates one per
 * check, holding the update or null.
 */
package app.hdr;

import com.example.jellyclient2025.api.UpdateInfo;

/**
 * The update banner: update is the newer version found, or null when there is none.
 */
public final class UpdateUiState {
    public final UpdateInfo update;

    public UpdateUiState(UpdateInfo update) {
        this.update = update;
    }

    /**
     * Leaves the fields marked in defaults at their defaults, so the banner starts without an
     * update.
     */
    public UpdateUiState(int defaults) {
        this(null);
    }
}
