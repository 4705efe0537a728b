/*
 * Artist record that both Gson and fastjson can read from JSON; annotations on the fields and on
 * the accessors point both libraries at the same snake_case keys. It is also an Image, with the
 * logo as its URL and a name built from the id.
 */
package fm.xiami.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Artist implements Image, Serializable {
	private static final long serialVersionUID = -2589758752317851424L;
	@SerializedName("artist_id")
	@JSONField(name="artist_id")
    private long id;
    @SerializedName("artist_name")
    @JSONField(name="artist_name")
    private String name;
    private String logo;
    private String description;
    @SerializedName("albums_count")
	@JSONField(name="albums_count")
    private int albumsCount;
    /**
     * The JSON key play_count fills this field, which the accessors expose as songCount.
     */
    @SerializedName("play_count")
    @JSONField(name="play_count")
    private int songCount;
    
    /**
     * set does not copy this field, so it keeps its own value when another artist is copied in.
     */
    private String recNote;

    /**
     * Copies every field except recNote from the given artist and returns this so calls can be
     * chained; a null argument throws NullPointerException.
     */
    public Artist set(Artist artist) {
        id = artist.id;
        name = artist.name;
        logo = artist.logo;
        description = artist.description;
        albumsCount = artist.albumsCount;
        songCount = artist.songCount;
        return this;
    }

    /**
     * The getter and setter repeat the field's fastjson key, so reading or writing through either
     * accessor uses artist_id.
     */
    @JSONField(name="artist_id")
    public long getId() {
        return id;
    }

    @JSONField(name="artist_id")
    public void setId(long id) {
        this.id = id;
    }

    @JSONField(name="artist_name")
    public String getName() {
        return name;
    }

    @JSONField(name="artist_name")
    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String toString() {
        return name;
    }

    public int getSongCount() {
        return songCount;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }
    



    public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getAlbumsCount() {
		return albumsCount;
	}

	public void setAlbumsCount(int albumsCount) {
		this.albumsCount = albumsCount;
	}

	@Override
	public String getImageUrl() {
		return logo;
	}

	@Override
	public String getImageName() {
		// For example, id 42 gives the image name Artist_42.
		return Image.ARTIST_COVER_PREFIX + id;
	}

    public String getRecNote() {
        return recNote;
    }

    public void setRecNote(String recNote) {
        this.recNote = recNote;
    }
}
