/*
 * Lets a VGallery's dispatchUnpress be posted or run later as a Runnable.
 */
package com.yunos.tv.app.widget;

class VGalleryUnpressRunnable implements Runnable {
	final VGallery gallery;
	VGalleryUnpressRunnable(VGallery gallery) {
		this.gallery = gallery;
	}
	@Override
	public void run() {
		gallery.dispatchUnpress();
	}
	

}
