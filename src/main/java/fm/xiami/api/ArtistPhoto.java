/*
 * Artist photo that is both an Image and an ImageSource. It holds a URL and the id of the artist
 * it belongs to, uses the URL's file name without extension as both its id and its image name, and
 * gets sized URL variants from ImageUtil.
 */
package fm.xiami.api;

import com.google.gson.annotations.SerializedName;

import fm.xiami.file.ImageSource;
import fm.xiami.util.FileUtil;
import fm.xiami.util.ImageUtil;

public class ArtistPhoto implements Image,ImageSource{
	private String url;
    @SerializedName("artist_id")
    private long artistId;
    
    public ArtistPhoto() {
	}
    
    public ArtistPhoto(long artistId,String url){
    	setArtistId(artistId);
    	setUrl(url);
    }
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setArtistId(long artistId) {
		this.artistId = artistId;
	}

	@Override
	public ImageType getType() {
		return ImageSource.ImageType.ARTIST;
	}

	@Override
	public String getUrl(int size) {
		return ImageUtil.withSizeSuffix(url, size);
	}

	@Override
	public String getId() {
		return getImageName();
	}

	@Override
	public long getGroupId() {
		return artistId;
	}

	@Override
	public String getImageUrl() {
		return url;
	}

	@Override
	public String getImageName() {
		return FileUtil.getFileNameWithoutExtension(url);
	}

    
}
