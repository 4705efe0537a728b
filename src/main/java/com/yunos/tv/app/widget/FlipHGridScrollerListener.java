/*
 * Receives per-frame offsets from the horizontal item-flip scroller and moves the matching
 * on-screen child of the FlipHGridView sideways. It records each moved item's new right edge in
 * the runnable's mFlipItemRightList. Header children that implement the header interface are moved
 * as a header plus sub-items, with sub-items offset relative to the header. A finish from the
 * scroller is passed on to the runnable's listener.
 */
package com.yunos.tv.app.widget;

import android.util.Log;
import android.view.View;

class FlipHGridScrollerListener implements ItemFlipHScroller.ItemFlipScrollerListener {
	final FlipHGridView.FlipRunnable holder;
	final FlipHGridView hGridView;
	FlipHGridScrollerListener(FlipHGridView.FlipRunnable holder,FlipHGridView gridView) {
		this.holder = holder;
		this.hGridView = gridView;
	}
	@Override
	public void onOffsetNewChild(int childIndex, int innerChildIndex, int offset) {
		
		// Turns the adapter position into a visible-child index; position 9 with first visible
		// position 4 gives getChildAt(5), and an off-screen item yields null.
		int pos = childIndex - holder.hGridView.getFirstVisiblePosition();
        final View child = holder.hGridView.getChildAt(pos);
        if(holder.hGridView.DEBUG) {
        	Log.i(holder.hGridView.TAG, "onOffsetNewChild childIndex="+childIndex+" secondIndex="+innerChildIndex+" delta="+offset
        			+" before bottom="+(child != null ? child.getBottom() : "null"));
        }
        
        // A null child or a zero offset does nothing, and no right edge is stored.
        if (child != null && offset != 0) {
        	if(childIndex < holder.hGridView.getHeaderViewsCount()) { //判断是否header布局
        		if (child != null 
                        && child instanceof FlipHGridView.FlipGridViewHeaderOrFooterInterface) {
                    FlipHGridView.FlipGridViewHeaderOrFooterInterface flipHeaderView = (FlipHGridView.FlipGridViewHeaderOrFooterInterface) child;
                    final int secondMaxCount = flipHeaderView.getVerticalCount() * flipHeaderView.getHorCount(); //二级菜单最大个数
                    
                    // The sub-item count is vertical count times horizontal count (for example 2 ×
                    // 4 = 8, so inner indexes are 0 to 7); larger indexes are ignored.
                    if(innerChildIndex < secondMaxCount) { //不能越界
                    	
                    	// The last sub-item's offset also moves the header and is kept as
                    	// mHeaderViewDelta; the header's right edge is stored under inner key -1,
                    	// apart from the sub-item keys.
                    	if(innerChildIndex == (secondMaxCount -1)) { 
                    		//最后一个二级菜单的偏移，需要给含有二级菜单的一级菜单赋值
                    		holder.mHeaderViewDelta = offset;
                    		if(holder.hGridView.DEBUG) {
                    			Log.i(holder.hGridView.TAG, "onOffsetNewChild mHeaderViewDelta="+holder.mHeaderViewDelta
                    					+" secondIndex="+innerChildIndex+" headerChildCount="+secondMaxCount);
                    		}
                    		//含有二级菜单的一级菜单走正常偏移
                    		child.offsetLeftAndRight(offset);
                    		//存储一级菜单的右侧坐标
                            holder.mFlipItemRightList.put(holder.getItemKey(childIndex, -1), child.getRight());
                    	}
                    	
                    	//二级菜单一样的偏移
                    	View view = flipHeaderView.getView(innerChildIndex); //获取二级菜单项
                    	// Sub-items move relative to their parent header, so they shift by offset
                    	// minus mHeaderViewDelta: a delta of 10 and an offset of 25 gives 15, and
                    	// the last sub-item shifts 0.
                    	if(view != null) {
                    		//二级菜单相对与含有二级菜单的一级菜单坐标，不使用二级菜单的初始坐标的原因是：
                    		//含有二级菜单的一级菜单和二级菜单是一样的偏移，二级菜单也是走正常的偏移，子View走正常的偏移
                    		//所以只在相对与其父View进行偏移
                    		//这里偏移需要使用：offset-含有二级菜单的一级菜单的偏移量 
                    		//其实就是：offset-mHeaderViewDelta
                    		view.offsetLeftAndRight(offset - holder.mHeaderViewDelta);
                    		//存储二级菜单的右侧坐标
                            holder.mFlipItemRightList.put(holder.getItemKey(childIndex, innerChildIndex), view.getRight());
                    	}
                    }
                } else {
                	
                	//走正常的偏移
            		child.offsetLeftAndRight(offset);
            		//存储右侧坐标
                    holder.mFlipItemRightList.put(holder.getItemKey(childIndex, 0), child.getRight());
                	
                }
        	} else { //走正常的偏移
        		// Plain items, and headers without the interface, shift by the whole offset and
        		// store their right edge under inner key 0.
        		child.offsetLeftAndRight(offset);
        		//存储右侧坐标
                holder.mFlipItemRightList.put(holder.getItemKey(childIndex, 0), child.getRight());
        	}
        	
        }
        
	}
	@Override
	public void onFinished() {
		// When no runnable listener is set, a finish is simply dropped.
		if(holder.mOnFlipRunnableListener != null) {
			holder.mOnFlipRunnableListener.onFinished();
		}
	}

}
