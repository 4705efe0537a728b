// Stand-in (outside code): the TV platform's UI context, a plain wrapper of the given context.
package yunos.tv;

import android.content.Context;
import android.content.ContextWrapper;

public class a_2 extends ContextWrapper {

    public a_2(Context base) {
        super(base);
    }
}
