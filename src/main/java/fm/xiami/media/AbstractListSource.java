/*
 * Holds an ordered song list and a current position, and moves the position forward or back with
 * wraparound. In local mode, moves and lookups skip positions that isSongOnLocal rejects.
 * Subclasses pass fetched songs to onLoad, which keeps the songs from the current position onward,
 * appends the new ones, resets the position to 0 and tells the listener of success or failure.
 * release empties the list and marks the source released.
 */
package fm.xiami.media;

import fm.xiami.api.Song;
import fm.xiami.util.ListUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 有固定播放列表的audio source。如：radio，playlist 等
 *
 */
public abstract class AbstractListSource implements AudioSource {

	private transient OnSourceLoadListener mListener;
	private boolean isWaiting = false;
	private boolean isLocal = false;
	/**
	 * Current position; any value outside 0..size-1, such as -1 after a removal, makes
	 * getCurrentSong return null.
	 */
	private AtomicInteger mCurrentIndex = new AtomicInteger(0);
	private int mCurrent = -1;
	private List<Song> mSongs = new CopyOnWriteArrayList<Song>();
	private boolean isPlaying = false;
	private boolean isRelease = false;
	protected boolean isDownloadCache = true;

	public void setOnRadioLoadedListener(OnSourceLoadListener listener) {
		mListener = listener;
	}
	/**
	 * Shares src's list object instead of copying it, so later edits through either source show in
	 * both.
	 */
	protected void copy(AbstractListSource src) {
		this.mSongs = src.mSongs;
		this.mCurrent = src.mCurrent;
		if (mCurrent >=0) {
			this.mCurrentIndex.set(mCurrent);
		}

	}
	public Song getCurrentSong() {
		return (this.mCurrentIndex.get() < 0 || this.mCurrentIndex.get() >= this.mSongs.size())? null : this.mSongs.get(this.mCurrentIndex.get());
	}
	public List<Song> getMSongs() {
		return mSongs;

	}
	public void setMSongs(List<Song> mSongs) {
		this.mSongs = mSongs;
	}
	public void setCurrentPosition(int position) {
		this.mCurrentIndex.set(position);
	}
	public static interface OnSourceLoadListener {
		public void onLoadSuccess(final int count, final boolean success, final boolean append);
		public void onLoadFail(boolean isPlaying);
	}
	public boolean isPlaying() {
		return isPlaying;
	}
	public boolean hasMore() {
		// With 5 songs, index 3 gives true and index 4 gives false.
		return mCurrentIndex.get() + 1 < mSongs.size();
	}
	protected void setWaiting(boolean waiting) {
		this.isWaiting = waiting;
	}
	public boolean isEmpty() {
		return mSongs.size() <= 0;
	}
	public boolean isWaiting() {
		return this.isWaiting;
	}
	protected void setCurrent(int current) {
		this.mCurrentIndex.set(current);
	}
	public int getCurrent() {
		return this.mCurrentIndex.get();
	}
	protected int getListSize() {
		return mSongs.size();
	}
	public boolean moveToNext() {
		int size = mSongs.size();
		if (mCurrentIndex.get() < size -1) {
			mCurrentIndex.incrementAndGet();
		} else {
			mCurrentIndex.set(0);
		}
		// In local mode this recurses past songs not on the device; after size + 1 steps without
		// finding a local song, it stops on a non-local one.
		if (isLocal() && !isSongOnLocal(this.mCurrentIndex.get())) {
			moveTimes++;
			if (moveTimes == size + 1) {

				return true;
			}
			moveToNext();
		}
		moveTimes = 0;
		return true;
	}
	int moveTimes = 0;
	public boolean moveToPrevious() {
		// From position 0 the move wraps to the last song.
		if (mCurrentIndex.get() == 0) {
			mCurrentIndex.set(mSongs.size() - 1);
		} else {
			mCurrentIndex.decrementAndGet();
		}
		if (isLocal() && !isSongOnLocal(this.mCurrentIndex.get())) {
			moveTimes++;
			if (moveTimes == mSongs.size() + 1) {

				return true;
			}
			moveToPrevious();
		}
		moveTimes = 0;
		return true;
	}
	@Override
	public int getPrevious() {
		// Only computes a position without moving; the loop checks at most size further positions.
		int pre = getPrevious(mCurrentIndex.get());
		if (isLocal()) {
			// In local mode the search stops after one pass when no song is local.
			for (int i = 0; i < mSongs.size() && !isSongOnLocal(pre); i++) {
				pre = getPrevious(pre);
			}
		}
		return pre;
	}
	private int getPrevious(int pos) {
		return pos == 0 ? mSongs.size() -1 : pos - 1;
	}
	@Override
	public int getNext() {
		int pre = getNext(mCurrentIndex.get());
		if (isLocal()) {
			for (int i = 0; i < mSongs.size() && !isSongOnLocal(pre); i++) {
				pre = getNext(pre);
			}
		}
		return pre;
	}
	private int getNext(int pos) {
		return pos < (mSongs.size() - 1) ? (pos + 1) : 0;
	}
	@Override
	public void onError(int what, int extra) {
	}
	public boolean isHas(Song song) {
		if (mSongs == null || mSongs.isEmpty()) {
			return false;
		}
		for (Song s : mSongs) {
			// Matches by song id and skips null entries; song itself must not be null.
			if (s != null && s.getSongId() == song.getSongId()) {
				return true;
			}

		}
		return false;
	}

	public void addSongs(List<Song> songs, boolean containDuplication) {
		if (this.mSongs != null) {
			this.mSongs.addAll(songs);
			if (!containDuplication) {
				ListUtil.distinct(this.mSongs);
			}
		}
	}

	abstract public void onStartPlay();

	protected void append(List<Song> songs) {
		List<Song> tempsongs = new ArrayList<Song>();
		if (mSongs.size() > 0)
		{
			// Songs before the current one are dropped: with 10 songs at position 7, songs 7 to 9
			// stay and the new songs follow, so position 0 still points at the old song 7.
			tempsongs.addAll(mSongs.subList(Math.max(0, mCurrentIndex.get()), mSongs.size()));
		}
		mCurrentIndex.set(0);
		mSongs.clear();
		mSongs.addAll(tempsongs);
		mSongs.addAll(songs);
	}

	protected void onLoad(List<Song> songs, boolean success, boolean append) {
		// A null or empty result goes to onLoadFail, and the waiting flag is left as it was.
		if (songs != null && songs.size() >= 1) {
			this.setWaiting(false);
			append(songs);
			if (mListener != null) {
				mListener.onLoadSuccess(songs.size(), success, append);
			}
		} else {
			if (mListener != null) {
				mListener.onLoadFail(isPlaying);
			}
		}
	}
	public void release() {
		mSongs.clear();
		mCurrentIndex.set(0);
		isPlaying = false;
		isRelease = true;
	}
	public boolean isReleased() {
		return isRelease;
	}
	protected void cleanSongs() {

		// While playing, only the current song survives, at position 0, so playback keeps its
		// place.
		if (isPlaying) {
			Song song = getCurrentSong();
			mCurrentIndex.set(0);
			mSongs.clear();
			if (song != null) {
				mSongs.add(0, song);
			}
		} else {
			mCurrentIndex.set(0);
			mSongs.clear();
		}
	}

	public void removeSong(Song song) {
		int index = this.mSongs.indexOf(song);
		if (index < 0) {
			return;
		}
		this.mSongs.remove(song);
		// Removing at or before the current position shifts it down: position 3 with song 1
		// removed becomes 2, and removing song 0 while at 0 gives -1.
		if (this.mCurrentIndex.get() >= index) {
			this.mCurrentIndex.decrementAndGet();

		}
	}

	public boolean isLocal() {
		return isLocal;
	}
	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	@Override
	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}
	/**
	 * The base never finds a song local, so local mode here skips every song unless a subclass
	 * overrides this.
	 */
	protected boolean isSongOnLocal(int pos) {
		return false;
	}

	public static final int PLAY_MODE_NORMAL = 16;
	public static final int PLAY_MODE_LOOP = 17;
	public static final int PLAY_MODE_SHUFFLE = 18;

	public boolean getIsDownloadCache() {

		return isDownloadCache;
	}

	public long getCurrentSongId() {
		Song song = getCurrentSong();
		// Returns 0 when there is no current song.
		return song != null ? song.getSongId() : 0;
	}
}
