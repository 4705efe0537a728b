package fm.xiami.media;

/**
 * Implementations keep a current position. moveToNext and moveToPrevious change it, while getNext
 * and getPrevious only compute the neighbouring index.
 */
public interface AudioSource {
	/**
	 * 获取音频流地址
	 * @return
	 */
	public String getAudioPath();
	/**
	 * 是否是空列表
	 * @return
	 */
	public boolean isEmpty();
	/**
	 * 是否在等待服务器返回
	 * @return
	 */
	public boolean isWaiting();
	/**
	 * 移动到下一首
	 * @return
	 */
	public boolean moveToNext();
	/**
	 * 上一首
	 * @return
	 */
	public boolean moveToPrevious();

	/**
	 * 获取上一首的位置
	 * @return
	 */
	public int getPrevious();

	/**
	 * 获取下一首的位置
	 * @return
	 */
	public int getNext();
	/**
	 * 如果出错
	 * @param what
	 * @param extra
	 */
	public void onError(int what, int extra);

	public void loadMore(boolean whenEmpty);

	public void countPlay();

	public void autoSaveSong(String lastAudioPath);

	public void clockTick(long playTime);

	public void release();

	public void addRecommendSongPlayLog(long playTime);

	public void addRecommendSongNextPlayLog(long playTime);

	public boolean getAutoDownloadSetting();

	public void setPlaying(boolean isPlaying);
	public boolean getIsDownloadCache();

	/**
	 * 获取当前歌曲的id
	 * @return
	 */
	public long getCurrentSongId();
}
