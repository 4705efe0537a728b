/*
 * Receives per-frame offsets from the vertical item-flip scroller and moves the matching on-screen
 * grid child by that amount. It also records each moved item's new bottom in the flip runnable's
 * mFlipItemBottomList. Header children that implement the header interface are handled in two
 * levels: the header itself and each of its sub-items. A finish from the scroller is passed on to
 * the runnable's listener.
 */
package com.yunos.tv.app.widget;

import android.util.Log;
import android.view.View;

class FlipGridScrollerListener implements ItemFlipScroller.ItemFlipScrollerListener {
	final FlipGridView.FlipRunnable holder;
	final FlipGridView gridView;
	FlipGridScrollerListener(FlipGridView.FlipRunnable holder,FlipGridView gridView) {
		this.holder = holder;
		this.gridView = gridView;
	}
	@Override
	public void onOffsetNewChild(int childIndex, int innerChildIndex,
            int offset) {
		// Turns the adapter position into a child index among the visible children; for example,
		// position 7 with first visible position 5 gives getChildAt(2), and an item that is not on
		// screen yields null.
		int pos = childIndex - holder.gridView.getFirstVisiblePosition();
        final View child = holder.gridView.getChildAt(pos);
        if(holder.gridView.DEBUG) {
        	Log.i("FlipGridView", "onOffsetNewChild childIndex="+childIndex+" secondIndex="+innerChildIndex+" delta="+offset
        			+" before bottom="+(child != null ? String.valueOf(child.getBottom()) : "null"));
        }
        
        // A missing child or a zero offset does nothing at all, so nothing is stored for that
        // call.
        if (child != null && offset != 0) {
        	if(childIndex < holder.gridView.getHeaderViewsCount()) { //判断是否header布局
        		if (child != null 
                        && child instanceof FlipGridView.FlipGridViewHeaderOrFooterInterface) {
                    FlipGridView.FlipGridViewHeaderOrFooterInterface flipHeaderView = (FlipGridView.FlipGridViewHeaderOrFooterInterface) child;
                    final int secondMaxCount = flipHeaderView.getHorCount() * flipHeaderView.getVerticalCount(); //二级菜单最大个数
                    
                    // The sub-item count is horizontal count times vertical count (for example 3 ×
                    // 2 = 6, so valid inner indexes are 0 to 5); larger indexes are ignored
                    // entirely.
                    if(innerChildIndex < secondMaxCount) { //不能越界
                    	
                    	// Only the last sub-item's offset moves the header view itself and becomes
                    	// mHeaderViewDelta; its bottom is stored under inner key -1 so it does not
                    	// collide with sub-item keys.
                    	if(innerChildIndex == (secondMaxCount -1)) { 
                    		//最后一个二级菜单的偏移，需要给含有二级菜单的一级菜单赋值
                    		holder.mHeaderViewDelta = offset;
                    		if(holder.gridView.DEBUG) {
                    			Log.i("FlipGridView", "onOffsetNewChild mHeaderViewDelta="+holder.mHeaderViewDelta
                    					+" secondIndex="+innerChildIndex+" headerChildCount="+secondMaxCount);
                    		}
                    		//含有二级菜单的一级菜单走正常偏移
                    		child.offsetTopAndBottom(offset);
                    		//存储一级菜单的底部坐标
                            holder.mFlipItemBottomList.put(holder.getItemKey(childIndex, -1), child.getBottom());
                    	}
                    	
                    	//二级菜单一样的偏移
                    	View view = flipHeaderView.getView(innerChildIndex); //获取二级菜单项
                    	// Sub-items sit inside the header, so they move by offset minus the
                    	// header's delta: with a delta of 12 and an offset of 20 the sub-item
                    	// moves 8, and the last sub-item itself moves 0.
                    	if(view != null) {
                    		//二级菜单相对与含有二级菜单的一级菜单坐标，不使用二级菜单的初始坐标的原因是：
                    		//含有二级菜单的一级菜单和二级菜单是一样的偏移，二级菜单也是走正常的偏移，子View走正常的偏移
                    		//所以只在相对与其父View进行偏移
                    		//这里偏移需要使用：offset-含有二级菜单的一级菜单的偏移量 
                    		//其实就是：offset-mHeaderViewDelta
                    		view.offsetTopAndBottom(offset - holder.mHeaderViewDelta);
                    		//存储二级菜单的底部坐标
                            holder.mFlipItemBottomList.put(holder.getItemKey(childIndex, innerChildIndex), view.getBottom());
                    	}
                    }
                } else {
                	
                	//走正常的偏移
            		child.offsetTopAndBottom(offset);
            		//存储底部坐标
                    holder.mFlipItemBottomList.put(holder.getItemKey(childIndex, 0), child.getBottom());
                	
                }
        	} else { //走正常的偏移
        		// Ordinary items, and header children without the interface, move by the full
        		// offset and store their bottom under inner key 0.
        		child.offsetTopAndBottom(offset);
        		//存储底部坐标
                holder.mFlipItemBottomList.put(holder.getItemKey(childIndex, 0), child.getBottom());
        	}
        	
        }
        
	}
	@Override
	public void onFinished() {
		// The runnable's listener may be null, and then a finish is dropped silently.
		if(holder.mOnFlipRunnableListener != null) {
			holder.mOnFlipRunnableListener.onFinished();
		}
	}

}
