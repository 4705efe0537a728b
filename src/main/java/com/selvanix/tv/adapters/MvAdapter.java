/*
 * Adapter for a grid of MV entries, each showing its title, first artist and a rounded cover. It
 * keeps its own list, which setMvs replaces and appendMvs extends, and it notifies the view after
 * each change. Rows reuse a holder stored as the view's tag.
 */
package com.selvanix.tv.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.selvanix.tv.entities.MV;
import com.selvanix.tv.image.RoundedBitmapDisplayer;
import com.selvanix.tv.images.ImageHelper;
import com.selvanix.tv.images.ImageRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * MV列表 的适配器
 */
public class MvAdapter extends BaseAdapter {

	/**
	 * Never null. The list is created here and only cleared or extended, so getCount works before
	 * any data arrives.
	 */
	private List<MV> mvs = new ArrayList<MV>();
	private LayoutInflater inflater;
	private int itemLayoutRes;

	public MvAdapter(LayoutInflater inflater) {
		this(inflater, R.layout.mv_grid_item);
	}
	
	/**
	 * Construct a MvAdapter which inflates the item layout specified.
	 * @param inflater
	 * @param itemLayoutRes The item layout must contain: ImageView{id=R.id.cover}, TextView{id=R.id.mv_title}, TextView{id=R.id.mv_artist}
	 */
	public MvAdapter(LayoutInflater inflater, int itemLayoutRes) {
		this.inflater = inflater;
		this.itemLayoutRes = itemLayoutRes;
	}
	
	public void setMvs(List<MV> mvs) {
		// A null list is ignored and the current entries stay shown; an empty list clears them.
		if (mvs != null) {
			this.mvs.clear();
			this.mvs.addAll(mvs);
			notifyDataSetChanged();
		}
	}
	
	public void appendMvs(List<MV> mvs) {
		if (mvs != null) {
			// Appends without checking for duplicates, so an MV passed twice appears twice.
			this.mvs.addAll(mvs);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mvs.size();
	}

	@Override
	public Object getItem(int position) {
		return getMv(position);
	}
	
	public MV getMv(int position){
		return mvs.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Uses the MV's own id, so a position outside the list throws IndexOutOfBoundsException.
		return getMv(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MvViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(itemLayoutRes, parent, false);
			holder = new MvViewHolder(convertView);
		} else {
			holder = MvViewHolder.from(convertView);
		}
		holder.bind(getMv(position), false);
		return convertView;
	}
	
	private static class MvViewHolder {
		ImageView cover;
		TextView title;
		TextView artistName;

		/**
		 * Falls back to building a new holder, which tags the view, when the tag is not an
		 * MvViewHolder.
		 */
		public static MvViewHolder from(View convertView) {
			Object tag = convertView.getTag();
			if (tag instanceof MvViewHolder) {
				return (MvViewHolder)tag;
			} else {
				return new MvViewHolder(convertView);
			}
		}
		
		public MvViewHolder(View convertView) {
			cover = (ImageView) convertView.findViewById(R.id.cover);
			title = (TextView) convertView.findViewById(R.id.mv_title);
			artistName = (TextView) convertView.findViewById(R.id.mv_artist);
			convertView.setTag(this);
		}

		public void bind(MV item, boolean hasVisit) {
			title.setText(item.getTitle());
			// Only the first artist is shown. The text is cleared when the list is null or
			// empty.
			if(item.getArtistList()!=null && item.getArtistList().size()>0){
				artistName.setText(item.getArtistList().get(0).getArtistName());
			} else {
				artistName.setText("");
			}
			
			// The request is sized to the cover's layout width and uses cached display options
			// with rounded corners.
			ImageRequest imageRequest = ImageHelper.createRequest(item, 
					cover.getLayoutParams().width, ImageHelper.cachedDisplayerOptions(new RoundedBitmapDisplayer(cover.getContext().getResources()
							.getDimensionPixelSize(R.dimen.square_round_corner_size))));
			ImageHelper.display(cover, imageRequest);
		}
	}
}
