/*
 * Lets a CircleVGallery's dispatchUnpress be posted or run later as a plain Runnable.
 */
package com.yunos.tv.app.widget;

class CircleVGalleryUnpressRunnable implements Runnable {
	final CircleVGallery gallery;
    CircleVGalleryUnpressRunnable(CircleVGallery gallery) {
        this.gallery = gallery;
    }
	@Override
	public void run() {
		gallery.dispatchUnpress();
	}
	
}
