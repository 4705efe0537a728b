// Stand-in (outside code): the TV widget SDK's RelativeLayout; only its dependency-graph nodes,
// which are taken from and given back to a pool through RecycleItemManager, are modelled.
package com.yunos.tv.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayDeque;

public class RelativeLayout extends android.widget.RelativeLayout {

    public RelativeLayout(Context context) {
        super(context);
    }

    public RelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static class DependencyGraph {
        private static final RecycleItemManager sManager = new RecycleItemManager();
        private static final ArrayDeque<Node> sPool = new ArrayDeque<Node>();

        static synchronized Node acquire(View view) {
            Node node = sPool.poll();
            if (node == null) {
                node = (Node) sManager.newInstance();
            }
            sManager.onAcquired(node);
            node.view = view;
            return node;
        }

        static synchronized void release(Node node) {
            sManager.onReleased(node);
            node.view = null;
            sPool.push(node);
        }

        static class Node implements com.yunos.tv.app.widget.utils.Poolable<Node> {
            View view;
        }
    }
}
