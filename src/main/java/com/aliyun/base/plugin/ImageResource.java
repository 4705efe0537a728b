/*
 * Parses an image reference string of the form scheme:... into a type plus either a path or an
 * Android resource id. For http and file schemes the whole string becomes the path. For the res
 * scheme getRValue resolves the name to an integer id through reflection. A string with no scheme,
 * or a failed lookup, gives type no, while an unrecognised scheme leaves the type null.
 */
package com.aliyun.base.plugin;

import android.content.Context;
import android.util.Log;

public class ImageResource {

	public enum ImageResourceType {
		http, file, res, no;
	}

	private String mPath;

	private int mR;

	private ImageResourceType mType;

	public ImageResource(Context context, String path) {
		int index = path.indexOf(":");
		// A missing colon, or a colon at position 0, gives type no and leaves both path and id
		// unset.
		if (index <= 0) {
			mType = ImageResourceType.no;
		} else {
			String type = path.substring(0, index);
			if (ImageResourceType.http.name().equals(type)) {
				mType = ImageResourceType.http;
				mPath = path;
			}
			if (ImageResourceType.file.name().equals(type)) {
				mType = ImageResourceType.file;
				mPath = path;
			}
			if (ImageResourceType.res.name().equals(type)) {
				mType = ImageResourceType.res;
				try {
					mR = getRValue(context, path.substring(index + 3));
					Log.i("", "res;" + path.substring(index + 3)
							+ "   R:" + mR);
				} catch (Exception e) {
					e.printStackTrace();
					mType = ImageResourceType.no;
				}
			}
		}
	}

	// Resolves a name like "drawable.icon" to the field of the package's
	// inner R class via reflection.
	public static int getRValue(Context context, String resName)
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchFieldException {
		// With package com.example and resName R.drawable.icon, the buffer goes from
		// com.example.R.drawable.icon to com.example.R.drawable and then to
		// com.example.R$drawable, and the static field icon of that nested class is read.
		StringBuffer sb = new StringBuffer(context.getPackageName()).append(".")
				.append(resName);
		sb.delete(sb.lastIndexOf("."), sb.length());
		int index = sb.lastIndexOf(".");
		sb.replace(index, index + 1,"$");
		Class<?> clazz = Class.forName(sb.toString());
		// For a static field the object passed to getInt is ignored.
		return clazz.getField(resName.substring(
				resName.lastIndexOf(".") + 1)).getInt(clazz);
	}

	public String getPath() {
		return mPath;
	}

	public void setPath(String path) {
		this.mPath = path;
	}

	public int getR() {
		return mR;
	}

	public void setmR(int mR) {
		this.mR = mR;
	}

	public ImageResourceType getType() {
		return mType;
	}

	public void setType(ImageResourceType type) {
		this.mType = type;
	}

}
