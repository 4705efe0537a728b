/*
 * Song record filled by Gson. Snake_case keys are mapped for the lyric, listen URL, name and CD
 * serial fields, and the other fields use their own names. It exposes its logo as an Image named
 * after the album id and can also name its artist's cover. set copies another song field by field,
 * and equality and hashing depend only on songId.
 */
package fm.xiami.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Song implements Image, Serializable {

	private static final long serialVersionUID = 8784827413427061848L;

	/**
	 * Integer codes meant for songType; setSongType stores any int without checking it.
	 */
	public static final int TYPE_ORDINARY=1;
	public static final int TYPE_FAV=2;
	public static final int TYPE_TRASH=3;
	public static final int TYPE_CANCEL_TRASH=4;

    /**
     * Default values for track and cdSerial, matching the zero that a new Song starts with.
     */
    public static final int SONG_CD_TRACK_DEFAULT = 0;
    public static final int CD_SERIAL_DEFAULT = 0;

	private long albumId;// 专辑Id
	private String albumName;// 专辑名称
	private long artistId;// 歌手Id
	private String artistName;// 歌手名
	private String albumLogo;// 专辑封面地址
	private String logo;// 封面地址
	@SerializedName("lyric_file")
	private String lyricFile;// 歌词地址
	@SerializedName("listen_file")
	private String listenFile = null;// 歌曲试听地址
	@SerializedName("lyric_text")
	private String lyricText;// 歌词文本
	@SerializedName("song_name")
	private String songName;// 歌名
	private String singers;// 歌手们
	private long songId;
	@SerializedName("cd_serial")
	private int cdSerial;
	private int track;
	private int songType;
	private String lyric;
	private String reason;

	/**
	 * Public field with no accessor; set copies it along with the other fields.
	 */
	public int arg1;

    private String recNote;
	
	public Song() {
	}

	/**
	 * Copies every field, including arg1 and recNote, from other onto this song; a null argument
	 * throws NullPointerException.
	 */
	public void set(Song other) {
		this.albumId = other.albumId;
		this.albumName = other.albumName;
		this.arg1 = other.arg1;
		this.artistId = other.artistId;
		this.artistName = other.artistName;
		this.listenFile = other.listenFile;
		this.logo = other.logo;
		this.lyricFile = other.lyricFile;
		this.lyricText = other.lyricText;
		this.songName = other.songName;
		this.reason = other.reason;
		this.singers = other.singers;
		this.songId = other.songId;
		this.songType = other.songType;
		this.cdSerial = other.cdSerial;
		this.track = other.track;
		this.albumLogo = other.albumLogo;
		this.lyric = other.lyric;
		this.recNote = other.recNote;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getSongType() {
		return songType;
	}

	public void setSongType(int songType) {
		this.songType = songType;
	}

	public long getSongId() {
		return songId;
	}

	public String getSongIdString() {
		return String.valueOf(songId);
	}

	/**
	 * Takes a boxed Long that is unboxed on assignment, so passing null throws
	 * NullPointerException; setAlbumId and setArtistId work the same way.
	 */
	public void setSongId(Long songId) {
		this.songId = songId;
	}

	public long getAlbumId() {
		return albumId;
	}

	public void setAlbumId(Long albumId) {
		this.albumId = albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public long getArtistId() {
		return artistId;
	}

	public void setArtistId(Long artistId) {
		this.artistId = artistId;
	}

	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public String getAlbumLogo() {
		return albumLogo;
	}

	public void setAlbumLogo(String albumLogo) {
		this.albumLogo = albumLogo;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * Encodes only spaces, turning "a b.mp3" into "a%20b.mp3"; every other character passes
	 * through unchanged.
	 */
	@Deprecated
	public String getListenFile() {
		return listenFile == null ? null : listenFile.replace(" ", "%20");
	}

	@Deprecated
	public void setListenFile(String listenFile) {
		this.listenFile = listenFile;
	}

	public String getLyricFile() {
		return lyricFile;
	}

	public void setLyricFile(String lyricFile) {
		this.lyricFile = lyricFile;
	}

	public String getLyric() {
		return lyric;
	}

	public void setLyric(String lyric) {
		this.lyric = lyric;
	}

	public String getLyricText() {
		return lyricText;
	}

	public void setLyricText(String lyricText) {
		this.lyricText = lyricText;
	}

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getSingers() {
		return singers;
	}

	public void setSingers(String singers) {
		this.singers = singers;
	}

	public int getCdSerial() {
		return cdSerial;
	}

	public void setCdSerial(int cdSerial) {
		this.cdSerial = cdSerial;
	}

	public int getTrack() {
		return track;
	}

	public void setTrack(int track) {
		this.track = track;
	}

	public String toString() {
		return songName;
	}

	@Override
	public String getImageUrl() {
		return logo;
	}

	@Override
	public String getImageName() {
		// Names the cover after the album, so every song of album 7 shares the name Album_7.
		return ALBUM_COVER_PREFIX + albumId;
	}

	/**
	 * Uses the artist prefix: artistId 3 gives Artist_3, the same name Artist.getImageName gives
	 * an artist with id 3.
	 */
	public String getArtistImageName() {
		return ARTIST_COVER_PREFIX + artistId;
	}

    public String getRecNote() {
        return recNote;
    }

    public void setRecNote(String recNote) {
        this.recNote = recNote;
    }

    /**
     * Accepts any Song subclass through instanceof and compares only songId, so two songs with the
     * same id but different titles are equal.
     */
    @Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (object instanceof Song) {
			return ((Song) object).songId == songId;
		}
		return false;
	}

	/**
	 * Folds the 64-bit id into 32 bits by XOR-ing its two halves, the same scheme as
	 * Long.hashCode, so equal ids always hash the same.
	 */
	@Override
	public int hashCode() {
		return (int) (songId ^ (songId >>> 32));
	}
}
