/*
 * Clears the gallery's selection-change suppression flag before calling selectionChanged, so the
 * change is reported rather than held back.
 */
package com.yunos.tv.app.widget;

class GallerySelectionRunnable implements Runnable {
    final AbsGallery gallery;
    GallerySelectionRunnable(AbsGallery gallery) {
        this.gallery = gallery;
    }
	@Override
	public void run() {
		  gallery.mSuppressSelectionChanged = false;
          gallery.selectionChanged();
	}
	
}
