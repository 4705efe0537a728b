/*
 * Lets a DeviceGallery's dispatchUnpress be posted or run later as a plain Runnable.
 */
package com.yunos.tv.app.widget;

class DeviceGalleryUnpressRunnable implements Runnable {
	final DeviceGallery gallery;
    DeviceGalleryUnpressRunnable(DeviceGallery gallery) {
        this.gallery = gallery;
    }

	@Override
	public void run() {
		gallery.dispatchUnpress();
	}
	
}
