/*
 * Adapter that shows IGrid items, each as a title and a rounded cover loaded through ImageHelper.
 * It takes its list from BaseListAdapter and recycles views through a holder kept in each view's
 * tag.
 */
package com.selvanix.tv.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.selvanix.tv.entities.IGrid;
import com.selvanix.tv.image.RoundedBitmapDisplayer;
import com.selvanix.tv.images.ImageHelper;
import com.selvanix.tv.images.ImageRequest;

public class GridAdapter extends BaseListAdapter<IGrid> {

	private LayoutInflater inflater;
	private int itemLayoutRes;

	public GridAdapter(LayoutInflater inflater) {
		// Defaults to the grid_item layout, whose cover and title views the holder looks up and
		// bind dereferences.
		this(inflater, R.layout.grid_item);
	}
	
	/**
	 * Construct a GridAdapter which inflates the item layout specified.
	 * @param inflater
	 * @param itemLayoutRes The item layout must contain: ImageView{id=R.id.cover}, TextView{id=R.id.title}
	 */
	public GridAdapter(LayoutInflater inflater, int itemLayoutRes) {
		this.inflater = inflater;
		this.itemLayoutRes = itemLayoutRes;
	}
	
	@Override
	public long getItemId(int position) {
		// The id comes from the item itself, so a position outside the list throws
		// IndexOutOfBoundsException.
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(itemLayoutRes, parent, false);
			holder = new GridItemViewHolder(convertView);
		} else {
			holder = GridItemViewHolder.from(convertView);
		}
		holder.bind(getItem(position));
		return convertView;
	}

	/**
	 * Nothing to reset when the list changes, because the adapter keeps no state beyond the
	 * inherited list.
	 */
	@Override
	public void onDataChanged() {
	}
	
	private static class GridItemViewHolder {
		ImageView cover;
		TextView title;
		
		/**
		 * Returns the holder tagged on a recycled view, or builds a new one, which tags the view,
		 * when the tag holds something else.
		 */
		public static GridItemViewHolder from(View convertView) {
			Object tag = convertView.getTag();
			if (tag instanceof GridItemViewHolder) {
				return (GridItemViewHolder)tag;
			} else {
				return new GridItemViewHolder(convertView);
			}
		}
		
		public GridItemViewHolder(View convertView) {
			cover = (ImageView) convertView.findViewById(R.id.cover);
			title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(this);
		}

		public void bind(IGrid item) {
			title.setText(item.getTitle());
			// The cover's layout width sizes the request, and the displayer rounds corners by the
			// square_round_corner_size dimension.
			ImageRequest imageRequest = ImageHelper.createRequest(item,
					cover.getLayoutParams().width, ImageHelper.cachedDisplayerOptions(
							new RoundedBitmapDisplayer(cover.getContext().getResources().getDimensionPixelSize(R.dimen.square_round_corner_size))));
			ImageHelper.display(cover, imageRequest);		
		}
	}
}
