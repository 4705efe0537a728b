package fm.xiami.widget;

import android.os.Parcel;
import android.view.View;

/**
 * The vertical drawer widget is not in the tree; this holds the types its close task and its
 * saved-state creator use.
 */
public final class VerticalDrawerLayout {

	interface CloseCallback {
		void close();
	}

	public static class SavedState extends View.BaseSavedState {

		public static final SavedStateCreator CREATOR = new SavedStateCreator();

		SavedState(Parcel in) {
			super(in);
		}
	}
}
