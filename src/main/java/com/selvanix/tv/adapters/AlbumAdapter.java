/*
 * List adapter with two modes. Album mode binds Album entities with cached, rounded covers; local
 * mode binds parallel arrays of drawable ids, titles and URLs. setAlbums and setLocalItems switch
 * the mode and notify the view, and getCount, getItemId, getUrl and getView all branch on it. Item
 * views are recycled through a holder stored as the view's tag.
 */
package com.selvanix.tv.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvanix.tv.R;
import com.selvanix.tv.entities.Album;
import com.selvanix.tv.image.RoundedBitmapDisplayer;
import com.selvanix.tv.images.ImageHelper;
import com.selvanix.tv.images.ImageRequest;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {

	/**
	 * Stays false until setAlbums is called, so a new adapter is in local mode and reports 0 items
	 * until setLocalItems supplies titles.
	 */
	private boolean albumMode = false;
	private List<Album> albums;
	private String[] titles;
	private String[] urls;
	//LocalResourceMode
	private int[] resIds;
	private LayoutInflater inflater;
	private int itemLayoutRes;
	
	public AlbumAdapter(LayoutInflater inflater) {
		this(inflater, R.layout.grid_item);
	}
	
	/**
	 * Construct a AlbumAdapter which inflates the item layout specified.
	 * @param inflater
	 * @param itemLayoutRes The item layout must contain: ImageView{id=R.id.cover}, TextView{id=R.id.title}
	 */
	public AlbumAdapter(LayoutInflater inflater, int itemLayoutRes) {
		this(inflater, itemLayoutRes, R.anim.slide_in_bottom);
	}
	
	public AlbumAdapter(LayoutInflater inflater, int itemLayoutRes, int layoutAnimationRes) {
		this.inflater = inflater;
		this.itemLayoutRes = itemLayoutRes;
	}

	@Override
	public int getCount() {
		if (albumMode) {
			return albums == null ? 0 : albums.size();
		} else {
			// In local mode the count comes from titles alone. resIds must therefore be at least
			// that long, and urls too when it is not null, or getView and getUrl throw
			// ArrayIndexOutOfBoundsException.
			return (titles == null) ? 0 : titles.length;
		}
	}

	@Override
	public Object getItem(int position) {
		return getUrl(position);
	}
	
	public String getUrl(int position){
		// Returns an empty string in album mode or when no URLs were given, so getItem yields a
		// URL only in local mode.
		return albumMode || urls == null ? "" : urls[position];
	}
	
	@Override
	public long getItemId(int position) {
		// Album mode gives the album's id, or 0 when the list is null or the position is past its
		// end. Local mode gives the position itself, for example 3 for the fourth row.
		return albumMode ? (albums != null && position < albums.size() ? albums.get(position).getAlbumId() : 0) : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(itemLayoutRes, parent, false);
			holder = new AlbumViewHolder(convertView);
		} else {
			holder = AlbumViewHolder.from(convertView);
		}
		if (albumMode) {
			holder.bindAlbum(albums.get(position));
		} else {
			holder.bindLocal(resIds[position], titles[position]);
		}
		return convertView;
	}
	
	public void setLocalItems(final int[] resIds, final String[] titles,final String[] urls) {
		this.resIds = resIds;
		this.titles = titles;
		this.urls= urls;
		this.albumMode = false;
		notifyDataSetChanged();
	}
	
	public void setAlbums(List<Album> albums) {
		this.albums = albums;
		this.albumMode = true;
		notifyDataSetChanged();
	}
	
	private static class AlbumViewHolder {
		ImageView cover;
		TextView title;

		/**
		 * Reuses the holder stored in the tag. A recycled view whose tag holds anything else gets
		 * a new holder, and that holder tags the view.
		 */
		public static AlbumViewHolder from(View convertView) {
			Object tag = convertView.getTag();
			if (tag instanceof AlbumViewHolder) {
				return (AlbumViewHolder)tag;
			} else {
				return new AlbumViewHolder(convertView);
			}
		}
		
		public AlbumViewHolder(View convertView) {
			cover = (ImageView) convertView.findViewById(R.id.cover);
			title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(this);
		}
		
		public void bindLocal(int resId, String titleString) {
			title.setText(titleString);
			// Local drawables use no-cache options while album covers use cached ones; both round
			// their corners by the square_round_corner_size dimension.
			DisplayImageOptions displayerOptions = ImageHelper.noCacheDisplayerOptions(
					new RoundedBitmapDisplayer(cover.getContext().getResources().getDimensionPixelSize(R.dimen.square_round_corner_size)));
			ImageHelper.displayResource(resId, cover, displayerOptions);		
		}

		public void bindAlbum(Album item) {
			title.setText(item.getAlbumName());
			// The cover's layout-param width is passed as the requested image size.
			ImageRequest imageRequest = ImageHelper.createRequest(item, 
					cover.getLayoutParams().width, ImageHelper.cachedDisplayerOptions(new RoundedBitmapDisplayer(cover.getContext().getResources()
							.getDimensionPixelSize(R.dimen.square_round_corner_size))));
			ImageHelper.display(cover, imageRequest);
		}		
	}
}
