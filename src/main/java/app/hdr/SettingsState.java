/*
 * An immutable snapshot of three settings; InitTask builds a new one from UserPreferences at each
 * preference change.
 */
package app.hdr;

/**
 * The settings shown on the settings screen, read from the preferences: the logged-in user, the
 * remember flag of the login and dark mode.
 */
public final class SettingsState {
    public final String userId;
    public final boolean remember;
    public final boolean darkMode;

    public SettingsState(String userId, boolean remember, boolean darkMode) {
        this.userId = userId;
        this.remember = remember;
        this.darkMode = darkMode;
    }

    /**
     * The empty state: no user, not remembered, dark mode off.
     */
    public SettingsState() {
        this(null, false, false);
    }
}
