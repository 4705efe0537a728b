// Stand-in (outside code): the TV widget SDK's RelativeLayout; only its dependency-graph nodes,
// which RecycleItemManager creates, are modelled.
package com.yunos.tv.app.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RelativeLayout extends android.widget.RelativeLayout {

    public RelativeLayout(Context context) {
        super(context);
    }

    public RelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static class DependencyGraph {
        static class Node implements com.yunos.tv.app.widget.utils.Poolable<Node> {
        }
    }
}
