/*
 * Downloads a song's lyrics and caches them as a file. It uses the trc URL when the song has one
 * and the lrc URL otherwise. downloadTrc and downloadLyric follow the same steps: fetch the text
 * over HTTP, write it through saveToFile, then check that the file exists. Every return path posts
 * one event, either LyricReadyEvent with the path and song id or LyricFailedEvent.
 */
package com.selvanix.tv.jobs;

import android.text.TextUtils;

import com.path.android.jobqueue.Params;
import com.selvanix.tv.XiamiApplication;
import com.selvanix.tv.entities.Song;

import fm.xiami.util.HttpHelper;
import fm.xiami.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadLyricJob extends AbstractBaseJob {
    private Song song;
    /**
     * Set by whichever download method runs, then passed into LyricReadyEvent.
     */
    private String filePath;

    public class LyricReadyEvent {
        private String filePath;
        private long songId;

        public LyricReadyEvent(String filePath, long songId) {
            this.filePath = filePath;
            this.songId = songId;
        }

        public String getFilePath() {
            return filePath;
        }

        public long getSongId() {
            return songId;
        }
    }

    public class LyricFailedEvent {
    }

    public DownLoadLyricJob(Song song) {
        super(new Params(JobDelays.longDelay).groupBy("DownLoadLyricJob"));
        this.song = song;
    }

    @Override
    public void onRun() {
        String trcUrl = song.getTrcUrl();
        if (!TextUtils.isEmpty(trcUrl)) {
            Logger.info("updateLyric download trc");
            downloadTrc(trcUrl);
        } else {
            Logger.info("updateLyric download lrc");
            // There is no check here, but downloadLyric posts LyricFailedEvent for an empty or
            // null URL, so a song with neither URL still ends in a failure event.
            String lyricUrl = song.getLyricUrl();
            downloadLyric(lyricUrl);
        }
    }

    private void downloadTrc(String trcUrl) {
        // Repeats the caller's emptiness check, so the method is self-contained.
        if (TextUtils.isEmpty(trcUrl)) {
            postEvent(new LyricFailedEvent());
            return;
        }

        // Stays null when the fetch throws. The catch posts a failure event and returns, so the
        // empty check below only handles an empty response.
        String trcText = null;
        try {
            trcText = HttpHelper.fetchText(new URL(trcUrl));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            postEvent(new LyricFailedEvent());
            return;
        } catch (IOException e) {
            e.printStackTrace();
            postEvent(new LyricFailedEvent());
            return;
        }
        if (TextUtils.isEmpty(trcText)) {
            postEvent(new LyricFailedEvent());
            return;
        }

        // Example: song id 42 gives <cache dir>/lrc/42.trc. The lrc path differs only in its
        // extension, so one song can have both files cached.
        filePath = XiamiApplication.getInstance().getApplicationContext()
                .getCacheDir().getAbsolutePath().concat("/lrc")
                + File.separator
                + String.valueOf(song.getSongId())
                + ".trc";
        saveToFile(trcText, filePath);
        // saveToFile returns nothing, so the file's presence is the only success signal.
        if (!new File(filePath).exists()) {
            postEvent(new LyricFailedEvent());
            return;
        }
        // Posted only when the file is present after saveToFile.
        postEvent(new LyricReadyEvent(filePath, song.getSongId()));
    }


    private void downloadLyric(String lyricUrl) {
        if (TextUtils.isEmpty(lyricUrl)) {
            postEvent(new LyricFailedEvent());
            return;
        }

        // Same single failure event as in downloadTrc when the fetch throws.
        String lrcText = null;
        try {
            lrcText = HttpHelper.fetchText(new URL(lyricUrl));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            postEvent(new LyricFailedEvent());
            return;
        } catch (IOException e) {
            e.printStackTrace();
            postEvent(new LyricFailedEvent());
            return;
        }
        if (TextUtils.isEmpty(lrcText)) {
            postEvent(new LyricFailedEvent());
            return;
        }

        filePath = XiamiApplication.getInstance().getApplicationContext()
                .getCacheDir().getAbsolutePath().concat("/lrc")
                + File.separator
                + String.valueOf(song.getSongId())
                + ".lrc";
        saveToFile(lrcText, filePath);
        if (!new File(filePath).exists()) {
            postEvent(new LyricFailedEvent());
            return;
        }
        postEvent(new LyricReadyEvent(filePath, song.getSongId()));
    }

    private void saveToFile(String lrcText, String saveFilePath) {
        // Both callers reject empty text first, so in this class the guard never fires.
        if (null == lrcText || lrcText.length() == 0) return;
        File saveFile = new File(saveFilePath);
        File saveDir = new File(saveFile.getParent());
        if (!saveDir.exists()) saveDir.mkdirs();
        // Writes go to a fixed file named temp in the same directory and are then renamed into
        // place, so the final name appears only after the whole text is written and closed.
        File lrcFile = new File(saveFile.getParent().concat("/temp"));
        // Clears a temp file left by an earlier save before writing.
        if (lrcFile.exists()) lrcFile.delete();
        try {
            FileOutputStream fileOutput = new FileOutputStream(lrcFile);
            try {
                fileOutput.write(lrcText.getBytes("UTF-8"));
            } finally {
                // Closes the stream even when write throws, and before any rename.
                fileOutput.close();
            }
            lrcFile.renameTo(saveFile);
        } catch (IOException e) {
            e.printStackTrace();
            if (saveFile.exists()) saveFile.delete();
            if (lrcFile.exists()) lrcFile.delete();
        }
    }
}
