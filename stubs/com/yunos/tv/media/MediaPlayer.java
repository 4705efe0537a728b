// Stand-in (outside code): the TV platform's player factory. Every type gets the system player.
package com.yunos.tv.media;

import android.content.Context;

import com.yunos.tv.media.systemplayer.SystemMediaPlayer;

public class MediaPlayer {

    public static IMediaPlayer create(Context context, int type) {
        return new SystemMediaPlayer();
    }
}
