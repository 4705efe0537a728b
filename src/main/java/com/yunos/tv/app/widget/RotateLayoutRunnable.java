/*
 * Lets a RotateLayout's startRotate be posted or run later as a Runnable.
 */
package com.yunos.tv.app.widget;

class RotateLayoutRunnable implements Runnable {
	final RotateLayout rotateLayout;
	RotateLayoutRunnable(RotateLayout rotateLayout) {
		this.rotateLayout = rotateLayout;
	}
	@Override
	public void run() {
		rotateLayout.startRotate();
        
	}
	

}
