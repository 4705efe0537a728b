// Stand-in (outside code): the TV platform's source of layout inflaters; here the context's own.
package yunos.tv;

import android.content.Context;
import android.view.LayoutInflater;

public class InflaterProvider {

    public static LayoutInflater getInflater(Context context) {
        return LayoutInflater.from(context);
    }
}
