/*
 * Adapter for a song list that tracks a set of selected songs alongside the inherited item list.
 * Each row shows the song name, singers, album and a cover, plus a two-level icon: level 0 for
 * selected songs and 1 for the rest. The row whose id matches currentSongId is coloured orange.
 * Every list change made through BaseListAdapter calls onDataChanged, which empties the selection.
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

import fm.xiami.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SongListAdapter extends BaseListAdapter<Song> {
	private long currentSongId = 0;
	private LayoutInflater inflater;
	private int itemLayoutRes;

	public SongListAdapter(LayoutInflater inflater, int itemLayoutRes) {
		this.inflater = inflater;
		this.itemLayoutRes = itemLayoutRes;
	}
	
	@Override
	public long getItemId(int position) {
		return getItem(position).getSongId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SongViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(itemLayoutRes, parent, false);
			holder = new SongViewHolder(convertView);
		} else {
			holder = SongViewHolder.from(convertView);
		}
		
		// Guards against a position past the current list by logging instead of binding; the row
		// then keeps whatever the recycled view last showed.
		if(items.size()>0 && position < items.size()){
			Song song = getItem(position);
			holder.bind(song,currentSongId,selectedSongs);
		}else{
			Logger.info("ERROR POS="+position);
		}
		
		return convertView;
	}

	/**
	 * contains and remove match by Song.equals. The list is emptied whenever the item list is
	 * replaced or cleared.
	 */
	private ArrayList<Song> selectedSongs = new ArrayList<Song>();
	public void selectSong(Song song){
		// Skips a song that is already present, so each song appears in the selection at most
		// once.
		if(!selectedSongs.contains(song))
			selectedSongs.add(song);
	}
	
	public void deselectSong(Song song){
		selectedSongs.remove(song);
	}
	
	public List<Song> getSelectedSongs(){
		// Returns the live selection list rather than a copy.
		return selectedSongs;
	}
	
	
	/**
	 * Counts the selected songs in rows 0 through minValue inclusive and subtracts that count from
	 * minValue. Example: with 10 items, rows 1 and 4 selected and lastSelectedRow 4, minValue is
	 * 4, the count is 2 and the result is 2. With lastSelectedRow 12, minValue becomes 10 and the
	 * loop stops at row 9.
	 */
	public int countSelectedBefore(int lastSelectedRow){
		int minValue = Math.min(lastSelectedRow, items.size());
		int count = 0;
		
		Logger.debug("getSelectedRow lastSelectedRow: "+lastSelectedRow +" mItems.size(): "+items.size()+ " min: "+minValue);
		
		for(int i =0;i<(minValue+1) && i<items.size();i++){
			Song song = getItem(i);
			if(selectedSongs.contains(song))
				count++;
		}
		Logger.debug("getSelectedRow lastSelectedRow result: "+(minValue-count));
		return minValue - count;
	}
	@Override
	public void onDataChanged() {
		// Each replaceItems with a non-null list, clearItems or updateItemsSilently call drops the
		// selection.
		selectedSongs.clear();
	}
	
	
	private static class SongViewHolder {
		ImageView cover;
		TextView songName;
		TextView artistName;
		TextView albumName;
		ImageView favIcon;
		
		public static SongViewHolder from(View convertView) {
			Object tag = convertView.getTag();
			if (tag instanceof SongViewHolder) {
				return (SongViewHolder)tag;
			} else {
				return new SongViewHolder(convertView);
			}
		}
		
		public SongViewHolder(View convertView) {
			cover = (ImageView) convertView.findViewById(R.id.cover);
			artistName = (TextView) convertView.findViewById(R.id.artist_name);
			songName = (TextView) convertView.findViewById(R.id.song_name);
			albumName = (TextView) convertView.findViewById(R.id.album_name);
			favIcon = (ImageView) convertView.findViewById(R.id.favIcon);
			convertView.setTag(this);
		}
		
		public void bind(Song song,long currentSongPos, ArrayList<Song> favoriteSong) {
			songName.setText(song.getSongName());
			// The artist, album and favourite views may be absent from the layout, so each is
			// null-checked; cover and song_name are dereferenced without a check.
			if (artistName != null) {
				artistName.setText(song.getSingers());
			}
			
			if(albumName!=null ){
				 albumName.setText(song.getAlbumName());
			}

			if (favIcon != null) {
				if(favoriteSong.contains(song)){
					Logger.debug("favoriteSong unFavCache 0");
					favIcon.setImageLevel(0);
				}else{
					Logger.debug("favoriteSong unFavCache 1");
					favIcon.setImageLevel(1);
				}
			}
			
			if(song.getSongId() == currentSongPos){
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
							new RoundedBitmapDisplayer(cover.getResources().getDimensionPixelSize(R.dimen.square_round_corner_size))));
			ImageHelper.display(cover, imageRequest);
		}
	}
}
