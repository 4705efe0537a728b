/*
 * Parcelable creator that rebuilds VerticalDrawerLayout.SavedState from a parcel and makes arrays
 * of it. The untyped interface methods delegate to the typed ones.
 */
package fm.xiami.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel parcel) {
        return createState(parcel);
    }

    public Object[] newArray(int size) {
        return newStateArray(size);
    }

    public VerticalDrawerLayout.SavedState createState(Parcel parcel) {
        return new VerticalDrawerLayout.SavedState(parcel);
    }

    public VerticalDrawerLayout.SavedState[] newStateArray(int size) {
        return new VerticalDrawerLayout.SavedState[size];
    }
}
