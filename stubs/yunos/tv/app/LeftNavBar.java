// Stand-in (outside code): the TV platform's left navigation bar of an activity, an empty
// vertical bar.
package yunos.tv.app;

import android.app.Activity;
import android.widget.LinearLayout;

public class LeftNavBar extends LinearLayout {

    public LeftNavBar(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
    }
}
