/*
 * An immutable holder: the constructor stores the id, title, description and stream address as
 * given, and no field changes afterwards.
 */
package app.hdr;

/**
 * One entry of the player's episode list. description and streamUrl may be null.
 */
public final class EpisodeItem {
    public final String id;
    public final String title;
    public final String description;
    public final String streamUrl;

    public EpisodeItem(String id, String title, String description, String streamUrl) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.streamUrl = streamUrl;
    }
}
