/*
 * Describes an image by id, type, group and a size-specific URL.
 */
package fm.xiami.file;

public interface ImageSource {

	public static enum ImageType {
		ARTIST, ALBUM, RADIO, AVATAR, SPLASH
	}

	public String getId();

	public ImageType getType();

	public String getUrl(int size);

	public long getGroupId();

}
