/*
 * Adapter for a menu list of songs in which one song, identified by id, is shown in orange and the
 * rest in white. Rows show the song name, the singers, the album name inside 《》 brackets and a
 * cover, with any favourite icon fixed at level 1. The item list comes from BaseListAdapter, and
 * selectSong moves the highlight and reports that song's row.
 */
package com.selvanix.tv.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvanix.tv.R;
import com.selvanix.tv.XiamiApplication;
import com.selvanix.tv.entities.Song;
import com.selvanix.tv.image.RoundedBitmapDisplayer;
import com.selvanix.tv.images.ImageHelper;
import com.selvanix.tv.images.ImageRequest;

public class SongMenuAdapter extends BaseListAdapter<Song> {
	/**
	 * Starts at 0, so before any selectSong call only a song whose id is 0 is highlighted.
	 */
	private long selectedSongId = 0;
	
	private LayoutInflater inflater;
	private int itemLayoutRes;

	public SongMenuAdapter(LayoutInflater inflater) {
		this(inflater, R.layout.menu_list_item);
	}
	
	public SongMenuAdapter(LayoutInflater inflater, int itemLayoutRes) {
		this.inflater = inflater;
		this.itemLayoutRes = itemLayoutRes;
	}
	
	@Override
	public long getItemId(int position) {
		return getItem(position).getSongId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SongMenuViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(itemLayoutRes, parent, false);
			holder = new SongMenuViewHolder(convertView);
		} else {
			holder = SongMenuViewHolder.from(convertView);
		}
		
		Song song = getItem(position);
		holder.bind(song,selectedSongId);
	    
		return convertView;
	}

	/**
	 * Only the id is kept. notifyDataSetChanged rebinds the visible rows, so the previous
	 * highlight is reset. Returns the row of the song, or -1 when it is not listed.
	 */
	public int selectSong(Song song){
		selectedSongId = song.getSongId();
		notifyDataSetChanged();
		// Searches by id rather than by object, so a song with a matching id from another list
		// still resolves; when ids repeat, the first match wins.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getSongId() == selectedSongId) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * No per-list state to reset. The selected id survives list replacement and highlights the
	 * same song again if it is still listed.
	 */
	@Override
	public void onDataChanged() {
	}

	private static class SongMenuViewHolder {
		ImageView cover;
		TextView songName;
		TextView artistName; 
		TextView albumName; 
		ImageView favIcon;
		
		/**
		 * Reuses the holder tagged on a recycled row, or builds one that tags the view.
		 */
		public static SongMenuViewHolder from(View convertView) {
			Object tag = convertView.getTag();
			if (tag instanceof SongMenuViewHolder) {
				return (SongMenuViewHolder)tag;
			} else {
				return new SongMenuViewHolder(convertView);
			}
		}
		
		public SongMenuViewHolder(View convertView) {
			cover = (ImageView) convertView.findViewById(R.id.cover);
			artistName = (TextView) convertView.findViewById(R.id.artist_name);
			songName = (TextView) convertView.findViewById(R.id.song_name);
			albumName = (TextView) convertView.findViewById(R.id.album_name);
			favIcon = (ImageView) convertView.findViewById(R.id.favIcon);
			convertView.setTag(this);
		}
		
		public void bind(Song song, long selectedPos) {
			songName.setText(song.getSongName());
			if (artistName != null) {
				artistName.setText(song.getSingers());
			}
			
			if(albumName!=null ){
				 // The album name is wrapped in 《》 brackets; a null name prints as the text null
				 // between them.
				 albumName.setText("《"+song.getAlbumName()+"》");
			}

			if (favIcon != null) {
				favIcon.setImageLevel(1);
			}
			
			// Both branches set the colour, because a recycled row would otherwise keep the orange
			// of the row it showed before.
			if(song.getSongId() == selectedPos){
				songName.setTextColor(XiamiApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_color_orange));
				if (artistName != null) {
					artistName.setTextColor(XiamiApplication.getInstance().getApplicationContext().getResources().getColor(R.color.text_color_orange));
				}
			}else{
				songName.setTextColor(Color.WHITE);
				if (artistName != null) {
					artistName.setTextColor(Color.WHITE);
				}
			}
			
			ImageRequest imageRequest = ImageHelper.createRequest(song,
					cover.getLayoutParams().width, ImageHelper.cachedDisplayerOptions(
							new RoundedBitmapDisplayer(cover.getContext().getResources().getDimensionPixelSize(R.dimen.square_round_corner_size))));
			ImageHelper.display(cover, imageRequest);
		}
	}
}
