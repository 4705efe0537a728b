package fm.xiami.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The row that holds the tabs of a TabPageIndicator, styled by the given theme attribute.
 */
class TabStrip extends LinearLayout {

	TabStrip(Context context, int defStyleAttr) {
		super(context, null, defStyleAttr);
	}
}
