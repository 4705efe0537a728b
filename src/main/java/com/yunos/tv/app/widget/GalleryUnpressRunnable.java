/*
 * Lets a Gallery's dispatchUnpress be posted or run later as a Runnable.
 */
package com.yunos.tv.app.widget;

class GalleryUnpressRunnable implements Runnable {
	final Gallery gallery;
	GalleryUnpressRunnable(Gallery gallery) {
		this.gallery = gallery;
	}
	@Override
	public void run() {
		gallery.dispatchUnpress();
	}

}
