/*
 * Holds a song list and a current index that together make a playable audio source. The index sits
 * in ListIndex, whose lock makes setIndex refuse changes while a caller holds it, so lockPosition
 * and unLockPosition bracket work that needs the index fixed. Navigation wraps around the list
 * ends, onLoad appends loaded pages while dropping songs before the current one, and release or
 * cleanSongs reset the state. Subclasses supply onStartPlay and may replace the list through
 * setSongs.
 */
package com.selvanix.tv.source;

import com.selvanix.tv.entities.Song;

import fm.xiami.media.AudioSource;
import fm.xiami.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 列表数据作为播放源
 */
public abstract class AbstractListSource implements AudioSource {

    /**
     * 循环列表
     */
    public static final int PLAY_MODE_LOOP_LIST = 0;

    /**
     * 单曲循环
     */
    public static final int PLAY_MODE_LOOP_SINGLE = 1;

    /**
     * 随机播放
     */
    public static final int PLAY_MODE_SHUFFLE = 2;

    /**
     * 监听器
     */
    private transient OnSourceLoadListener mListener;

    /**
     * 读取数据，数据size=0时
     */
    private boolean isWaiting = false;

    /**
     * 本地游离的列表
     */
    private boolean isLocal = false;


    // 当前索引
    private ListIndex mCurrent = new ListIndex();
    // 歌曲列表
    private List<Song> mSongs = new CopyOnWriteArrayList<Song>();
    // 是否正在操作
    private boolean isPlaying = false;

    /**
     * Set by release and not cleared anywhere in this class.
     */
    private boolean isRelease = false;

    protected boolean isDownloadCache = true;

    public interface OnSourceLoadListener {

        /**
         * 加载成功
         *
         * @param count 长度
         * @param newList 是否新列表
         * @param upAndDown 上拉加载
         */
        public void onLoadSuccess(int count, boolean newList, boolean upAndDown);

        /**
         * 加载失败
         *
         * @param upAndDown 上拉加载
         */
        public void onLoadFail(boolean upAndDown);
    }

    public void setOnRadioLoadedListener(OnSourceLoadListener listener) {
        this.mListener = listener;
    }

    /**
     * Shares the other source's list and index objects by reference, so later changes through
     * either source show in both.
     */
    protected void copy(AbstractListSource source) {
        this.mSongs = source.mSongs;
        this.mCurrent = source.mCurrent;
    }

    public synchronized Song getCurrentSong() {
        int index = mCurrent.getIndex();
        Song result = null;
        // A negative or too-large index, as after removing songs, yields null and a log line
        // instead of an exception.
        if (index >= 0 && index < mSongs.size()) {
            result = mSongs.get(index);
        } else {
            Logger.info("getCurrentSong:" + String.format("index=%d, size=%d", index, mSongs.size()));
        }
        return result;
    }

    public synchronized List<Song> getSongs() {
        return this.mSongs;
    }

    public void setSongs(List<Song> songs) {
        this.mSongs = songs;
    }

    /**
     * Ignored while the position is locked, since ListIndex.setIndex then returns false.
     */
    public void setCurrentPosition(int position) {
        this.mCurrent.setIndex(position);
    }

    public boolean lockPosition() {
        return mCurrent.lockIndex();
    }

    public boolean unLockPosition() {
        return mCurrent.unlockIndex();
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Example: index 2 of 4 songs has more; index 3 does not.
     */
    public boolean hasMore() {
        return mCurrent.getIndex() + 1 < mSongs.size();
    }

    /**
     * 设置等待状态
     */
    protected void setWaiting(boolean isWaiting) {
        this.isWaiting = isWaiting;
    }

    @Override
    public boolean isEmpty() {
        return mSongs.size() <= 0;
    }

    @Override
    public boolean isWaiting() {
        return isWaiting;
    }

    public int getCurrent() {
        return mCurrent.getIndex();
    }

    protected int getListSize() {
        return mSongs.size();
    }

    @Override
    public synchronized boolean moveToNext() {
        int index = mCurrent.getIndex();
        // Wraps past the last song to 0; returns true even when the locked index refused the move.
        if (index < mSongs.size() - 1) {
            mCurrent.setIndex(mCurrent.getIndex() + 1);
        } else {
            mCurrent.setIndex(0);
        }
        return true;
    }

    @Override
    public synchronized boolean moveToPrevious() {
        int index = mCurrent.getIndex();
        // On an empty list index 0 becomes -1, which getCurrentSong treats as no song.
        if (index == 0) {
            mCurrent.setIndex(mSongs.size() - 1);
        } else {
            mCurrent.setIndex(mCurrent.getIndex() - 1);
        }
        return true;
    }

    /**
     * Computes the same index moveToPrevious would set, without changing it; e.g. index 0 of 5
     * songs gives 4.
     */
    @Override
    public int getPrevious() {
        int index = mCurrent.getIndex();
        if (index == 0) {
            index = mSongs.size() - 1;
        } else {
            --index;
        }
        return index;
    }

    @Override
    public int getNext() {
        // Index 4 of 5 songs wraps to 0; an empty list also gives 0.
        int index = mCurrent.getIndex();
        if (index < mSongs.size() - 1) {
            ++index;
        } else {
            index = 0;
        }
        return index;
    }

    @Override
    public void onError(int what, int extra) {
    }

    public boolean isHas(Song song) {
        boolean result = false;
        if (mSongs == null || mSongs.isEmpty()) {
            return result;
        }
        for (int i = 0; i < mSongs.size(); i++) {
            Song user = mSongs.get(i);
            // Matches by song id rather than by object, and stops at the first match.
            if (user != null && user.getSongId() == song.getSongId()) {
                result = true;
                break;
            }
        }
        return result;
    }

    public void addSong(Song song) {
        if (mSongs != null) {
            // Inserts right after the current song; min caps the position at the list size, e.g.
            // index 0 on an empty list inserts at 0.
            mSongs.add(Math.min(mCurrent.getIndex() + 1, mSongs.size()), song);
        }
    }

    protected void append(List<Song> songs) {
        List<Song> tmp = new ArrayList<Song>();
        // Keeps the current song and those after it; with index 2 in [a,b,c,d], tmp becomes [c,d],
        // the new songs follow, and the index goes back to 0.
        if (mSongs.size() > 0) {
            tmp.addAll(mSongs.subList(Math.max(mCurrent.getIndex(), 0), mSongs.size()));
        }
        // 解锁索引
        mCurrent.unlockIndex();
        // The unlock above must come first, or setIndex(0) would be refused while getAudioPath
        // holds the lock.
        mCurrent.setIndex(0);
        mSongs.clear();
        mSongs.addAll(tmp);
        mSongs.addAll(songs);
    }

    /**
     * 加载回调
     */
    protected synchronized void onLoad(List<Song> songs, boolean init, boolean paging) {
        // A null or empty page reports failure and leaves the list and the waiting flag untouched.
        if (songs == null || songs.size() < 1) {
            if (mListener != null) {
                mListener.onLoadFail(init);
            }
            return;
        }
        setWaiting(false);
        append(songs);
        if (mListener != null) {
            mListener.onLoadSuccess(songs.size(), init, paging);
        }
    }

    @Override
    public synchronized void release() {
        mSongs.clear();
        // Unlocks first so the reset to 0 cannot be refused by a held lock.
        mCurrent.unlockIndex();
        mCurrent.setIndex(0);
        isPlaying = false;
        isRelease = true;
    }

    public boolean isReleased() {
        return isRelease;
    }

    protected void cleanSongs() {
        // While playing, the current song survives as the only entry at index 0, so playback keeps
        // a valid current song.
        if (isPlaying) {
            Song song = getCurrentSong();
            mCurrent.setIndex(0);
            mSongs.clear();
            if (song != null) {
                mSongs.add(0, song);
            }
        } else {
            mCurrent.setIndex(0);
            mSongs.clear();
        }
    }

    public void removeSong(Song song) {
        int index = mSongs.indexOf(song);
        if (index >= 0) {
            mSongs.remove(song);
            int now = mCurrent.getIndex();
            // Shifts the index left when a song at or before it is removed; e.g. current 3,
            // removing index 1 leaves current 2, and removing the current song at 0 gives -1.
            if (now >= index) {
                mCurrent.setIndex(now - 1);
            }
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
     * 歌曲顺序的索引
     */
    private class ListIndex implements Serializable {

        private AtomicInteger index = new AtomicInteger(0);
        /**
         * Transient, so it is null after deserialization; genLock recreates it unlocked before
         * each use.
         */
        private transient AtomicBoolean lock = new AtomicBoolean(false);

        private void genLock() {
            if (lock == null) {
                lock = new AtomicBoolean(false);
            }
        }

        /**
         * 索引锁定
         * @return true 锁定成功 ，false 锁定失败
         */
        public boolean lockIndex() {
            genLock();
            // compareAndSet makes the lock exclusive: only one caller gets true until unlockIndex.
            return lock.compareAndSet(false, true);
        }

        /**
         * 索引解锁
         * @return true 解锁成功 ，false 解锁失败
         */
        public boolean unlockIndex() {
            genLock();
            return lock.compareAndSet(true, false);
        }

        public int getIndex() {
            return index.get();
        }

        /**
         * 设置索引
         * @param i 索引序号
         * @return true 设置成功 ，false 设置失败
         */
        public boolean setIndex(int i) {
            genLock();
            // A locked index refuses every change and reports false.
            if (lock.get()) {
                return false;
            }
            index.set(i);
            return true;
        }

    }

    public abstract void onStartPlay();

    @Override
    public boolean getIsDownloadCache() {
        return isDownloadCache;
    }

    /** 获取当前音频的ID */
    @Override
    public long getCurrentSongId() {
        Logger.debug("getCurrentSongId");
        Song song = getCurrentSong();
        // 0 stands for no current song.
        return song != null ? song.getSongId() : 0;
    }

    @Override
    public void addRecommendSongPlayLog(long songId) {
    }

    @Override
    public void addRecommendSongNextPlayLog(long songId) {
    }

}
