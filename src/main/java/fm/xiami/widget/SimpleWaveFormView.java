/*
 * Waveform view that adds nothing to AbstractWaveFormView and only passes the context through.
 */
package fm.xiami.widget;

import android.content.Context;

final class SimpleWaveFormView extends AbstractWaveFormView {

	SimpleWaveFormView(Context context) {
		super(context);
	}

}
