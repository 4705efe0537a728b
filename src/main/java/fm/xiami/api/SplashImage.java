/*
 * Splash screen image with a URL and an update time. It is both an Image and an ImageSource under
 * the fixed name SPLASH_IMAGE, with group id 0.
 */
package fm.xiami.api;

import fm.xiami.file.ImageSource;

public class SplashImage implements Image,ImageSource {
    private long updateTime;
    private String url;
    public static final String SPLASH_IMAGE_NAME = "SPLASH_IMAGE";

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getImageUrl() {
        return url;
    }

    @Override
    public String getImageName() {
        return SPLASH_IMAGE_NAME;
    }

	@Override
	public ImageType getType() {
		return ImageSource.ImageType.SPLASH;
	}

	/**
	 * Ignores the size and returns the stored URL unchanged, unlike Avatar and ArtistPhoto, which
	 * add a size suffix.
	 */
	@Override
	public String getUrl(int size) {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String getId() {
		return SPLASH_IMAGE_NAME;
	}

	@Override
	public long getGroupId() {
		return 0;
	}
}
