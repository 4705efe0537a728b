/*
 * Changes how focus enters this layout: children are tried in turn and the first visible one that
 * accepts focus wins, with the first child skipped on a downward move while the linked
 * TabHorizontalListView has items.
 */
package com.yunos.tv.app;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MainLinearLayout extends LinearLayout {
	TabHorizontalListView mTabHorizontalListView;
	public MainLinearLayout(Context context) {
		super(context);
	}

	public MainLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public void setTabtHorizontalListView(TabHorizontalListView tabHorizontalListView) {
		mTabHorizontalListView = tabHorizontalListView;
	}

	@Override
	protected boolean onRequestFocusInDescendants(int direction,
			Rect previouslyFocusedRect) {

		int index;
		int increment;
		int end;
		int count = getChildCount();

		if (direction == View.FOCUS_DOWN && mTabHorizontalListView != null && mTabHorizontalListView.getCount() > 0) {
			// 向下获取焦点且标签列表有内容时，跳过第一个子View
			index = 1;
			end = count;
			increment = 1;
		} else if ((direction & View.FOCUS_FORWARD) != 0) {
			index = 0;
			end = count ;
			increment = 1;
		} else {
			index = (count - 1);
			end = -1;
			increment = -1;
		}

		for (int i = index; i != end; i += increment) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				if (child.requestFocus(direction, previouslyFocusedRect)) {
					return true;
				}
			}
		}
		return false;
	}

}
