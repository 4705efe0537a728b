/*
 * Content kinds in a fixed order whose ordinals serve as indices.
 */
package fm.xiami.api;

public enum Type {
	song, artist, album, collect, radio, user;
	/**
	 * Maps 0 to song through 5 to user; any other index, such as -1 or 6, falls back to song.
	 */
	public static Type getTypeByIndex(int index) {
		return song.ordinal() == index ? song : artist.ordinal() == index ? artist : album.ordinal() == index ? album : collect.ordinal() == index ? collect : radio.ordinal() == index ? radio : user.ordinal() == index ? user : song;
	}
}
