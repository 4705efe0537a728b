/*
 * A playlist source over its own copy of the given songs that chooses the next song by play mode:
 * list loop uses the base class wrap-around, shuffle draws random indices, and single loop keeps
 * the index unchanged.
 */
package com.selvanix.tv.source;

import com.selvanix.tv.entities.Song;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class ListSource extends AbstractOnlineSource {

    List<Integer> mRandomIndex = new LinkedList<>();

    Random random = new Random(System.currentTimeMillis());

    public ListSource(List<Song> songs) {
        List<Song> songlist = new ArrayList<>();
        songlist.addAll(songs);

        setSongs(songlist);

        mCurPlayMode = AbstractListSource.PLAY_MODE_LOOP_LIST;
    }

    @Override
    public synchronized boolean moveToNext() {
        boolean result = true;
        switch (getPlayMode()) {
            case AbstractListSource.PLAY_MODE_LOOP_LIST:{
                result = super.moveToNext();
                break;
            }
            case AbstractListSource.PLAY_MODE_SHUFFLE: {
                setCurrentPosition(getRandomIndex());
                break;
            }
        }
        return result;
    }

    @Override
    public synchronized boolean moveToPrevious() {
        boolean result = true;
        switch (getPlayMode()) {
            case AbstractListSource.PLAY_MODE_LOOP_LIST:{
                result = super.moveToPrevious();
                break;
            }
            case AbstractListSource.PLAY_MODE_SHUFFLE: {
                setCurrentPosition(getRandomIndex());
                break;
            }
        }
        return result;
    }

    @Override
    public ListSource clone() {
        // The clone copies the songs and play mode but starts at index 0 with an empty shuffle
        // pool.
        ListSource source = new ListSource(getSongs());
        source.mCurPlayMode = mCurPlayMode;
        return source;
    }

    /**
     * 产生随机索引
     */
    private int getRandomIndex() {
        int result = 0;
        // The pool is refilled with 0 to size-1 once emptied, so each index is drawn once per
        // round; e.g. with 3 songs, drawing position 1 from [0,1,2] returns 1 and leaves [0,2].
        if (mRandomIndex.size() == 0) {
            for (int i = 0; i < getSongs().size(); i++) {
                mRandomIndex.add(i);
            }
        }
        // An empty list leaves the pool empty and returns 0.
        if (mRandomIndex.size() > 0) {
            result = mRandomIndex.remove(random.nextInt(mRandomIndex.size()));
        }
        return result;
    }

}
