/*
 * A RelativeLayout that lays out adapter item views as a grid inside its header_container child,
 * five per row. It shows the header_empty_hint child instead when no adapter is set.
 * onFinishInflate looks up both children and refreshView runs again on each setAdapter.
 * refreshView looks up an existing child by position tag and hands it to the adapter to reuse,
 * then requests focus.
 */
package com.selvanix.tv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.selvanix.tv.R;

public class FocusGridViewHeader extends RelativeLayout {
    private static final String VIEW_TAG_PREFIX = "FocusGridViewHeader_Item_";
    private static final int VIEW_ID_START = 1;
    private static final int HORIZONTAL_COUNT = 5;
    private static final int VERTICAL_COUNT = 2;

    private View mEmptyHint;
    private RelativeLayout mContainer;
    private ListAdapter mAdapter;

    public FocusGridViewHeader(Context context) {
        super(context);
    }

    public FocusGridViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusGridViewHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both branches dereference mEmptyHint and mContainer, so the inflated layout must contain
     * header_empty_hint and header_container.
     */
    private void refreshView() {
        if (mContainer != null && mAdapter != null) {
            // 隐藏数据没有赋值之前显示的提示
            mEmptyHint.setVisibility(View.INVISIBLE);
            mContainer.setVisibility(View.VISIBLE);
            // 将item加入到容器中
            View topAnchor = null;
            View leftAnchor = null;
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View convertView = mContainer.findViewWithTag(getItemTag(i));
                View item = mAdapter.getView(i, convertView, mContainer);
                // 设置Id
                item.setId(i + VIEW_ID_START);
                item.setFocusable(true);
                LayoutParams lp = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                // Items at positions 0, 5, 10 start a row and get no RIGHT_OF, so they sit at the
                // container's left edge.
                if (leftAnchor != null && (i % HORIZONTAL_COUNT) != 0) {
                    lp.addRule(RelativeLayout.RIGHT_OF, leftAnchor.getId());
                }
                // 每行最后一个item作为下一行的上方锚点
                if (topAnchor != null) {
                    lp.addRule(RelativeLayout.BELOW, topAnchor.getId());
                }
                // True for i = 4, 9, 14…. It is set after item i's own rule, so item 4 stays in
                // row one, and items 5–9 go BELOW item 4 (id 5).
                if ((((i + 1) / HORIZONTAL_COUNT) > 0 && (((i + 1) % HORIZONTAL_COUNT) == 0))) {
                    topAnchor = item;
                }
                // Views not yet in the container are added, replacing the tagged child if the
                // adapter returned a different view. Reused children are updated in place.
                if (item.getParent() != mContainer) {
                    if (convertView != null) {
                        mContainer.removeView(convertView);
                    }
                    mContainer.addView(item, lp);
                }
                // Every item becomes the left anchor, but row starts ignore it through the modulo
                // check above.
                leftAnchor = item;

            }
        } else {
            // 显示数据没有赋值之前显示的提示
            mEmptyHint.setVisibility(View.VISIBLE);
            mContainer.setVisibility(View.INVISIBLE);
        }
        // 强制获取焦点
        requestFocus();
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        refreshView();
    }
    
    public String getItemTag(int position) {
        return VIEW_TAG_PREFIX + position;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContainer = (RelativeLayout) findViewById(R.id.header_container);
        mEmptyHint = findViewById(R.id.header_empty_hint);
        refreshView();
    }
}
