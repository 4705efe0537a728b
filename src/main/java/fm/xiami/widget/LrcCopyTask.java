/*
 * Runnable that copies the lyric file named fileName for the owning download task's song id, using
 * the lyric view's context. Storage failures are printed rather than thrown.
 */
package fm.xiami.widget;

import fm.xiami.exception.ExternalStorageException;

class LrcCopyTask implements Runnable {
    final LyricView.LrcDownloadTask owner;
    final String fileName;

    LrcCopyTask(LyricView.LrcDownloadTask lrcDownloadTask, String fileName) {
        this.owner = lrcDownloadTask;
        this.fileName = fileName;
    }

    public void run() {
        try {
            LyricView.copyLrcToFile(owner.lyricView.getContext(), fileName, owner.songId);
        } catch (ExternalStorageException e) {
            e.printStackTrace();
        }
    }
}
