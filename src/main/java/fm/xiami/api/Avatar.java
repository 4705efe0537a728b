/*
 * Avatar image that wraps one URL. It takes its id from the URL's file name, gets sized variants
 * from ImageUtil and always reports group id 0.
 */
package fm.xiami.api;

import fm.xiami.file.ImageSource;
import fm.xiami.util.FileUtil;
import fm.xiami.util.ImageUtil;

public class Avatar implements Image,ImageSource {

	private String url;

	public Avatar() {
	}

	public Avatar(String avatar){
		this.url=avatar;		
	}
	
	@Override
	public String getUrl(int size) {
		return ImageUtil.withSizeSuffix(url, size);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public ImageType getType() {
		return ImageSource.ImageType.AVATAR;
	}

	@Override
	public String getId() {
		return getImageName();
	}

	@Override
	public long getGroupId() {
		return 0;
	}

	/**
	 * Returns null rather than the stored URL, so the URL can be read only through getUrl and
	 * getUrl(size).
	 */
	@Override
	public String getImageUrl() {
		return null;
	}

	@Override
	public String getImageName() {
		return FileUtil.getFileNameWithoutExtension(url);
	}

}
