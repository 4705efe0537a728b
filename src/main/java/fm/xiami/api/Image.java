/*
 * Contract for objects that have an image URL and an image name, plus the prefixes used to build
 * cover names from ids.
 */
package fm.xiami.api;

public interface Image {
    String ARTIST_COVER_PREFIX = "Artist_";
    String ALBUM_COVER_PREFIX = "Album_";
    String COLLECT_COVER_PREFIX = "Collect_";

    String getImageUrl();

    String getImageName();
}
