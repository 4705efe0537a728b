/*
 * Replaces all of the lyric view's lines with the title and a searching notice, then requests a
 * redraw.
 */
package fm.xiami.widget;

class LyricSearchingTask implements Runnable {
	final LyricView lyricView;

	LyricSearchingTask(LyricView lyricView) {
		this.lyricView = lyricView;
	}

	public void run() {
		lyricView.mList.clear();
		// Both lines span time 0 to Integer.MAX_VALUE, so isInTime holds for any playback time in
		// that range.
		lyricView.mList.add(new Sentence(lyricView.getWidth(),
				lyricView.mCurrPaint, lyricView.mTitle, 0, Integer.MAX_VALUE));
		lyricView.mList.add(new Sentence(lyricView.getWidth(),
				lyricView.mCurrPaint, "正在搜索歌词...", 0, Integer.MAX_VALUE));
		lyricView.invalidate();
	}
}
