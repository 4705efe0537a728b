/*
 * Shows timed song lyrics in a TextView, scrolling so the line being sung stays in view and
 * drawing it in a brighter, larger paint. setLyric(Song) and resetLyric(Song) read a cached .lrc
 * file or start an LrcDownloadTask. The text then goes through onLyricStringLoaded to
 * setLyric(String), which parses time tags into mList, sorts it, adds a title line and blank gap
 * lines, and chains each sentence's end time to the next one's start. The player then calls update
 * with the play time, which picks mIndex and starts mScroller. computeScroll applies the scroll
 * and onDraw paints only the sentences in view. mList, mIndex, mNoLyric and mSongId are shared by
 * all of these methods, and some of them are synchronized.
 */
package fm.xiami.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import fm.xiami.api.Song;
import fm.xiami.exception.ExternalStorageException;
import fm.xiami.util.FileUtil;
import fm.xiami.util.HttpHelper;
import fm.xiami.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.math.NumberUtils;

public class LyricView extends TextView {

	public static final String LOADING = "正在加载歌词...";

	public static final String NO_LYRIC = "没有找到对应的歌词";

	public static final String SEARCHING = "正在搜索歌词...";

	public static final String UNLOAD = "未加载歌曲";
	/**
	 * Index into mList of the highlighted sentence; update sets it to -1 when no sentence matches,
	 * and onDraw then draws nothing until a match is found.
	 */
	private int mIndex = 0; // 正在被显示的歌词的index
	// 这种方式不是线程安全的
	List<Sentence> mList;

	// 普通的句子的画刷
	private Paint mPaint;
	// 正在唱的句子的画刷
	Paint mCurrPaint;

	/**
	 * Replaced in reloadTextSize by twice the width of "M" at the current text size; onDraw and
	 * getYToRoll both step by it.
	 */
	private float mLineHeight = 25; // 行高 一个字的高度*2

	/**
	 * Set to -1 when no song is loaded; onLyricStringLoaded drops text whose id no longer matches.
	 */
	private long mSongId;

	String mTitle = UNLOAD;// 当前歌曲的title

	private Align mAlign = Align.LEFT;

	private Scroller mScroller;
	private Context mContext;

	/**
	 * While true, update ignores play time and onDraw paints every line with the normal paint.
	 */
	private boolean mNoLyric = true; // 标志是否有歌词

	private boolean mIsMeasured = false;

	private OnLoadLyricListner mListner;

	private Handler mHandler = new Handler();

	/**
	 * Posted 500 ms after a load starts and removed when the cached file or downloaded result
	 * arrives, so it only shows for slow loads.
	 */
	private Runnable mShowSearching = new LyricSearchingTask(this);

	private LrcDownloadTask lrcTask;

	public LyricView(Context context) {
		super(context);
		init();
	}

	public LyricView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	// 歌词加载监听器
	public void setOnLoadLyricListener(OnLoadLyricListner listner) {
		this.mListner = listner;
	}

	// 一些基本的初始化
	protected void init() {
		mContext = getContext();
		mScroller = new Scroller(mContext,
				new AccelerateDecelerateInterpolator());
		setFocusable(true);
		this.mList = new ArrayList<Sentence>();

		// Only the exact values RIGHT and CENTER are matched; a combined gravity such as RIGHT
		// with a vertical flag falls through to LEFT.
		int gravity = getGravity();

		// 重置对齐方式
		switch (gravity) {
		case Gravity.RIGHT:
			setAlign(Align.RIGHT);
			break;
		case Gravity.CENTER:
			setAlign(Align.CENTER);
			break;
		default:
			setAlign(Align.LEFT);
			break;
		}
		// 载入画刷
		loadPaint();

		// 初始化歌词显示，显示"未加载歌曲"
		this.mList.add(new Sentence(this.getWidth(), this.mCurrPaint, UNLOAD, 0,
				Integer.MAX_VALUE));

	}

	// paint 初始化 和textSize设置
	void loadPaint() {
		// Builds new Paint objects each time, so colors, shadow and typefaces set through the
		// setters are lost whenever setAlign is called.
		Align align = this.mAlign;
		// 普通画涮
		this.mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTypeface(Typeface.DEFAULT);
		mPaint.setColor(0x7FCCCCCC);
		mPaint.setTextAlign(align);
		mPaint.setSubpixelText(true);

		// 正在唱的歌词画刷
		mCurrPaint = new Paint();
		mCurrPaint.setAntiAlias(true);
		mCurrPaint.setTypeface(Typeface.DEFAULT);
		mCurrPaint.setColor(Color.WHITE);
		mCurrPaint.setTextAlign(align);
		mCurrPaint.setSubpixelText(true);
		// Must run after both paints exist, because it sets their sizes and re-wraps every
		// sentence.
		reloadTextSize();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int index = this.mIndex;
		Paint paint = this.mPaint;
		Paint currPaint = this.mCurrPaint;
		float x = getDrawX();
		// The first line starts at half the view height, so at scroll 0 the first sentence sits in
		// the vertical middle.
		float y = getHeight() / 2; // 第一行歌词的绘制位置
		int scrollY = getScrollY(); // 滚动的y值
		float lineheight = this.mLineHeight; // 行高
		int height = getHeight(); // 整个view的高度

		// Sentences whose running y lies outside the visible area widened by one line height on
		// each side are skipped.
		float fixH = scrollY - lineheight; // 容差带来的误差
		float maxH = scrollY + height + lineheight;

		int count = mList.size();
		// With mIndex at -1, which update sets when no sentence matches, this returns before
		// anything is drawn.
		if (index >= count || index < 0) {
			return;
		}

		for (int i = 0; i < count; i++) {
			Sentence sen = this.mList.get(i);
			String[] split = sen.getSplits();
			// Skipped sentences still advance y by their wrapped line count, so later sentences
			// keep their positions.
			if (y < fixH || y > (maxH)) {
				// Draw not thing !
				y += split.length * lineheight;
			} else {
				if (this.mNoLyric || i != index) {
					// 普通歌词使用普通画笔
					for (String stc : split) {
						canvas.drawText(stc, x, y, paint);
						y += lineheight;
					}
				} else {
					// 正在演唱的歌词使用正在唱的画笔
					for (String stc : split) {
						canvas.drawText(stc, x, y, currPaint);
						y += lineheight;
					}
				}
			}
		}

	}

	/**
	 * The x matches the paints' text alignment: 0 for LEFT, the full width for RIGHT, and half the
	 * width for CENTER.
	 */
	private float getDrawX() {
		float x = 0.0f;
		// 通过设置的对齐方式获得绘制歌词时的x轴值
		if (this.mAlign.equals(Align.LEFT))
			x = 0.0f;
		else if (this.mAlign.equals(Align.RIGHT))
			x = getWidth();
		else
			x = getWidth() / 2;
		return x;
	}

	/**
	 * An empty result puts the view in the no-lyric state. A result for a song that is no longer
	 * current is ignored.
	 */
	private synchronized void onLyricStringLoaded(String lrcString, long songId) {
		// Results of an earlier song's load arrive with an old id and are discarded.
		if (songId != this.mSongId) {
			return;
		}
		if (!TextUtils.isEmpty(lrcString)) {
			setLyric(lrcString);
		} else {
			setNoLyric();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Sentences created before the first layout were split with getWidth() equal to 0, so they
		// are re-wrapped once a real size is known.
		if (oldh == 0) {
			reSplitSentences();
		}
	}

	// 分析某一行歌词，得到所有的标签
	private void parseLine(String line) {
		if (line.equals(""))
			return;
		// Captures the text between each pair of brackets; for "[00:12.34]Hello", m.end() is 9,
		// the index of the closing bracket.
		Pattern p = Pattern.compile("(?<=\\[).*?(?=\\])");
		Matcher m = p.matcher(line);
		List<String> times = new ArrayList<String>();
		String text = null;
		int start = 0;
		while (m.find()) {
			String s = m.group();
			start = m.end();
			times.add(s);
		}

		// 去除多余的标签，得到显示部分
		start++;
		// Skipping the closing bracket gives start 10 and text "Hello"; a line with no tags gives
		// start 1, but with no times it adds nothing.
		text = line.substring(start > line.length() ? line.length() : start);
		int size = this.mList.size();
		// Runs of blank lyric lines collapse into one empty sentence.
		if (text != null && text.equals("") && size > 0
				&& this.mList.get(size - 1).getContent().equals("")) {
			return;
		}

		for (String time : times) {
			if (time != null) {
				long curr = -1;
				try {
					// While mList is empty, the tag of the first tagged line, even a non-time tag,
					// becomes time 0.
					if (this.mList.size() == 0)
						curr = 0;
					else
						curr = parseTime(time);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Tags that are not times, such as metadata, parse to -1 and add no sentence.
				if (curr != -1) {
					this.mList.add(new Sentence(getWidth(), this.mPaint, text,
							curr));
				}

			}
		}

	}

	// 解析时间标签。mm:ss.xx mm:ss
	private long parseTime(String time) {
		long result = -1;

		// Splits on ':' or '.'; "01:05" gives two parts and "00:12.34" gives three. Any other
		// shape returns -1.
		String[] ms = time.split("\\:|\\.");

		try {
			if (ms.length >= 2) {
				// parse min
				if (ms.length == 2 && NumberUtils.isDigits(ms[0])
						&& NumberUtils.isDigits(ms[1])) {
					int min = Integer.parseInt(ms[0]);
					int sec = Integer.parseInt(ms[1]);
					if (min < 0 || sec < 0 || sec >= 60) {
						throw new Exception("数字不合法!");
					}
					// "01:05" gives (1*60+5)*1000 = 65000 ms; seconds of 60 or more throw inside
					// the try and leave -1.
					result = (min * 60 + sec) * 1000L;

				} else if (ms.length == 3 && NumberUtils.isDigits(ms[0])
						&& NumberUtils.isDigits(ms[1])
						&& NumberUtils.isDigits(ms[2])) {
					int min = Integer.parseInt(ms[0]);
					int sec = Integer.parseInt(ms[1]);
					int mm = Integer.parseInt(ms[2]);
					if (min < 0 || sec < 0 || sec >= 60 || mm < 0 || mm > 99) {
						throw new Exception("数字不合法!");
					}
					// The third field counts hundredths: "00:12.34" gives 12000 + 340 = 12340 ms.
					result = (min * 60 + sec) * 1000L + mm * 10;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	// 重新设置字体大小
	public void reloadTextSize() {
		float paintTextSize = this.getTextSize();
		mPaint.setTextSize(paintTextSize);
		float mh = mPaint.measureText("M");// size of 'M' paint measure
		mLineHeight = 2 * mh;
		// The sung line is drawn 2 px larger than the others.
		mCurrPaint.setTextSize(paintTextSize + 2.0f);
		reSplitSentences();
		this.invalidate();
	}

	// 重新分句子
	private void reSplitSentences() {
		for (Sentence stc : this.mList) {
			// Every sentence is wrapped with the larger current-line paint, so a line still fits
			// when it becomes highlighted.
			stc.resplit(getWidth(), mCurrPaint);
		}
	}

	// 设置对齐方式
	public void setAlign(Align align) {
		this.mAlign = align;
		loadPaint();
		invalidate();
	}

	public synchronized void setLyric(Song song) {
		Context context = getContext();
		if (song == null || context == null) {
			// A null song or context shows the unloaded title with the no-lyric message.
			this.mSongId = -1;
			this.mTitle = UNLOAD;
			setNoLyric();
			return;
		}

		Logger.verbose("lrc::going to get lyric");
		// init the scroller
		this.mScroller = new Scroller(context,
				new AccelerateDecelerateInterpolator());

		// 重置歌词列表 指针
		this.mList.clear();
		this.mIndex = 0;
		// Position 1 is used because scrollTo ignores a y of 0.
		this.scrollTo(0, 1);

		this.mSongId = song.getSongId();

		this.mTitle = String.format(Locale.ENGLISH, "%s - %s ",
				song.getSongName(), song.getSingers());
		this.mNoLyric = false;

		// 500ms 内未加载完成则执行 mShowSearching
		mHandler.postDelayed(mShowSearching, 500);

		// Cached lyrics live at <lrc dir>/<songId>.lrc; if the directory cannot be resolved, f
		// stays null and loading goes to the download path.
		File f = null;
		try {
			f = new File(FileUtil.getLrcDir(mContext), String.valueOf(song.getSongId())
					+ ".lrc");
		} catch (ExternalStorageException e) {
			e.printStackTrace();
		}
		if (f != null && f.exists()) {
			// A cached file is read at once on this thread, so the searching message is cancelled
			// first.
			mHandler.removeCallbacks(mShowSearching);
			onLyricStringLoaded(FileUtil.readFileToString(f), song.getSongId());
			
		} else {
			
			if (song.getLyricFile() != null) {
				
				// A cancelled AsyncTask never runs onPostExecute, so the previous song's download
				// cannot deliver text.
				if (lrcTask != null && !lrcTask.isCancelled()) {
					lrcTask.cancel(true);
				}
				// The task keeps the song id so its result can be checked against mSongId when it
				// arrives.
				lrcTask = new LrcDownloadTask(song.getSongId());
				lrcTask.execute(new String[] { song.getLyricFile() });
			} else {
				setNoLyric();
			}
		}

	}

	/**
	 * Same reset as setLyric(Song), except that it always downloads and does not read the cached
	 * file.
	 */
	public synchronized void resetLyric(Song song) {
		Logger.verbose("lrc::going to reset lyric");
		// init the scroller
		this.mScroller = new Scroller(getContext(),
				new AccelerateDecelerateInterpolator());

		// 重置歌词列表 指针
		this.mList.clear();
		this.mIndex = 0;
		this.scrollTo(0, 1);
		if (song == null) {
			this.mSongId = -1;
			this.mTitle = UNLOAD;
			setNoLyric();
			return;
		}
		this.mSongId = song.getSongId();

		this.mTitle = String.format(Locale.ENGLISH, "%s - %s ",
				song.getSongName(), song.getSingers());
		this.mNoLyric = false;

		// 500ms 内未加载完成则执行 mShowSearching
		mHandler.postDelayed(mShowSearching, 500);

		if (song.getLyricFile() != null) {
			if (lrcTask != null && !lrcTask.isCancelled()) {
				lrcTask.cancel(true);
			}
			lrcTask = new LrcDownloadTask(song.getSongId());
			lrcTask.execute(new String[] { song.getLyricFile() });

		} else {
			setNoLyric();
		}
	}

	public static void copyLrcToFile(final Context context,
			String lrcString, final long songId) throws ExternalStorageException {
		if (context == null){
			return;
		}
		// Writes the UTF-8 text to the same <songId>.lrc path that setLyric(Song) reads; null or
		// empty text writes nothing.
		final File destFile = new File(FileUtil.getLrcDir(context), songId + ".lrc");
		File tmpFile = new File(destFile.getParent() + "/temp");
		if (tmpFile.exists()) {
			tmpFile.delete();
		}
		if (lrcString != null && lrcString.length() != 0) {
			try {
				FileOutputStream out = new FileOutputStream(destFile);
				try {
					out.write(lrcString.getBytes("UTF-8"));
				} finally {
					out.close();
				}
				tmpFile.renameTo(destFile);
			} catch (IOException e) {
				e.printStackTrace();
				// On a write error any partly written file is removed, so a broken cache file is
				// not read later.
				if (destFile.exists()) {
					destFile.delete();
				}
				if (tmpFile.exists()) {
					tmpFile.delete();
				}
			}
		}
	}

	// 设置歌词文本
	public synchronized void setLyric(String lrcString) {
		this.mScroller = new Scroller(getContext(),
				new AccelerateDecelerateInterpolator());
		// 重置歌词列表
		this.mList.clear();
		this.mIndex = 0;
		this.scrollTo(0, 1);
		Logger.debug("set Lyric content");
		BufferedReader br = new BufferedReader(new StringReader(lrcString));
		try {
			String line;
			while ((line = br.readLine()) != null) {
				parseLine(line.trim());
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 按时间排序
		Collections.sort(this.mList, new SentenceTimeComparator(this));
		// Sorting is needed because a line with several tags adds one sentence per tag in line
		// order, not time order.
		if (this.mList.size() == 0) {
			setNoLyric();
		} else {
			Logger.verbose("has lyric");
			Sentence firstSen = this.mList.get(0);
			int width = getWidth();
			// The title line covers the span from 0 to the first lyric's start.
			this.mList.add(0, new Sentence(width, this.mCurrPaint, this.mTitle,
					0, firstSen.getFromTime()));
			// If the next sentence starts more than 25 s later and neither is blank, an empty
			// sentence covering the last 600 ms before it is inserted; with sentences at 10000 and
			// 40000, the blank runs from 39400 to 39999.
			long interval = 25000; // 如果前后两句有大于 25s的间隔，就增加一句空
			// Init froms and tos
			int sizeOfArray = this.mList.size();
			for (int index = 0; index < sizeOfArray;) {
				Sentence sentence = null;
				if (index + 1 < sizeOfArray)
					sentence = this.mList.get(index + 1);
				Sentence current = this.mList.get(index);
				if (sentence != null
						&& (sentence.getFromTime() - current.getFromTime()) > interval
						&& !current.getContent().trim().equals("")
						&& !sentence.getContent().trim().equals("")) {
					this.mList.add(index + 1, new Sentence(width,
							this.mCurrPaint, "", sentence.getFromTime() - 600,
							sentence.getFromTime() - 1));
					sizeOfArray = this.mList.size();
					sentence = this.mList.get(index + 1);
				}
				// Each sentence ends 1 ms before the next begins; in the example above the 10000
				// sentence ends at 39399.
				if (sentence != null)
					current.setToTime(sentence.getFromTime() - 1);
				index++;
			}
			// 最后一句的结束时间设为最大值
			if (this.mList.size() == 1) {
				this.mList.get(0).setToTime(Integer.MAX_VALUE);
			} else {
				// The last sentence stays current until the song ends.
				this.mList.get(this.mList.size() - 1)
						.setToTime(Integer.MAX_VALUE);

			}
			this.mNoLyric = false;

			if (this.mListner != null) {
				// 通知歌词加载成功
				this.mListner.onLoadLyricSuccess();
			}
			invalidate();
		}
	}

	// 没有查找到歌词
	private synchronized void setNoLyric() {
		Logger.verbose("no lyric");
		this.mNoLyric = true;
		this.mList.clear();
		if (this.mListner != null) {
			// 通知没有歌词
			this.mListner.onNoLyric();
		}
		// The title and the no-lyric message are both added with the span from 0 to
		// Integer.MAX_VALUE.
		this.mList
				.add(new Sentence(getWidth(), mCurrPaint, mTitle, 0, Integer.MAX_VALUE));
		this.mList.add(new Sentence(getWidth(), mCurrPaint, NO_LYRIC, 0,
				Integer.MAX_VALUE));
		invalidate();
	}

	private synchronized void setInitLyric() {
		this.mNoLyric = true;
		this.mList.clear();
		this.mList.add(new Sentence(getWidth(), mCurrPaint, UNLOAD, 0,
				Integer.MAX_VALUE));
		invalidate();
	}

	public void setTextColor(int color, int curColor) {
		this.mPaint.setColor(color);
		this.mCurrPaint.setColor(curColor);
		invalidate();
	}

	public void setTextShadow(float r, float dx, float dy, int color) {
		this.mPaint.setShadowLayer(r, dx, dy, color);
		this.mCurrPaint.setShadowLayer(r, dx, dy, color);
		invalidate();
	}

	public void setTypeface(Typeface tf, Typeface ctf) {
		this.mPaint.setTypeface(tf);
		this.mCurrPaint.setTypeface(ctf);
		invalidate();
	}

	/**
	 * @param curr
	 * 
	 *            curr 代表当前播放到的时间点
	 */
	public void update(long curr) {

		if (!this.mNoLyric) {
			// 找到对应的歌词sentence
			int size = this.mList.size();
			int index = -1;
			for (int i = 0; i < size; i++) {
				Sentence s = this.mList.get(i);
				// The scan goes through the whole list, so if several sentences match, the last
				// one wins.
				index = s.isInTime(curr) ? i : index;
			}

			if (index > -1) {
				if (mIndex != index && this.mScroller != null) {
					int currY = this.mScroller.getCurrY();
					// The target is offset 5 px above the sentence's roll position.
					int change = getYToRoll(index) - getScrollY() - 5;
					// A running scroll is redirected to the new target instead of being restarted,
					// so fast line changes do not stack animations.
					if (this.mScroller.isFinished())
						this.mScroller.startScroll(0, currY, 0, change, 500);
					else
						this.mScroller.setFinalY(getYToRoll(index) - 5);
					mIndex = index;
				}
			} else {
				// No sentence matches, so mIndex is cleared and onDraw draws nothing.
				mIndex = -1;
			}
			invalidate();
		}
	}

	public void setLoadingStatus() {
		if (mScroller != null) {
			this.mIndex = 0;
			this.scrollTo(0, 1);
		}
		this.mNoLyric = false;
		this.mList.clear();
		// Unlike setLyricNoSearched, this leaves mNoLyric false, so update keeps running on the
		// two placeholder lines.
		this.mList
				.add(new Sentence(getWidth(), mCurrPaint, mTitle, 0, Integer.MAX_VALUE));
		this.mList.add(new Sentence(getWidth(), mCurrPaint, LOADING, 0,
				Integer.MAX_VALUE));
		invalidate();
	}

	public void setLyricNoSearched() {
		this.mNoLyric = true;
		if (mScroller != null) {
			this.mIndex = 0;
			this.scrollTo(0, 1);
		}
		this.mList.clear();
		this.mList
				.add(new Sentence(getWidth(), mCurrPaint, mTitle, 0, Integer.MAX_VALUE));
		this.mList.add(new Sentence(getWidth(), mCurrPaint, NO_LYRIC, 0,
				Integer.MAX_VALUE));
		invalidate();
	}

	// 计算滚动
	@Override
	public void computeScroll() {
		// Called during drawing; each step moves the view to the scroller's current y and requests
		// another frame until the animation ends.
		if (this.mScroller.computeScrollOffset()) {
			this.scrollTo(0, this.mScroller.getCurrY());
			postInvalidate();
		}
	}

	// 获得歌词滚动到index所应该输出的y
	int getYToRoll(int index) {
		float y = getHeight() / 2;
		int size = this.mList.size();
		for (int i = 0; i < size; i++) {
			Sentence s = this.mList.get(i);
			if (i >= index)
				break;
			String[] splits = s.getSplits();
			y += (splits.length) * this.mLineHeight;
		}
		// Adding and removing half the height cancel out, so the result is the total wrapped line
		// count before index times the line height; with 1 and 2 lines before index 2 and a line
		// height of 30, it gives 90.
		return (int) FloatMath.floor(y - getHeight() / 2);
	}

	// 歌词滚动的重载
	@Override
	public void scrollTo(int x, int y) {
		// A y of 0 is ignored, which is why the resets scroll to 1.
		if (y != 0)
			super.scrollTo(x, y);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 歌词加载监听器
	 * 
	 */
	public static interface OnLoadLyricListner {

		// 加载成功
		public void onLoadLyricSuccess();

		// 没有找到对应的歌词
		public void onNoLyric();
	}

	class LrcDownloadTask extends AsyncTask<Object, Object, Object> {

		final long songId;
		final LyricView lyricView = LyricView.this;

		public LrcDownloadTask(long id) {
			Logger.debug("new download lrc task");
			this.songId = id;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return downloadLyric((String[]) params);
		}

		protected String downloadLyric(String... lorcUrls) {
			String getRetString = null;
			Logger.debug("start download lrc task");
			// Returns null when the URL is missing or blank or the fetch fails;
			// onLyricStringLoaded treats that as no lyric.
			if (lorcUrls != null && lorcUrls[0] != null
					&& lorcUrls[0].trim().length() != 0) {
				try {
					Logger.debug("lrc: " + lorcUrls[0]);
					URL lrcUrl = new URL(lorcUrls[0]);
					getRetString = HttpHelper.fetchText(lrcUrl);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return getRetString;
		}

		@Override
		protected void onPostExecute(Object result) {
			handleLyricResult((String) result);
		}

		protected void handleLyricResult(String lrc) {
			super.onPostExecute(lrc);
			Logger.debug("finish download lrc task");
			// Runs on the UI thread, so the pending searching message can be removed here.
			mHandler.removeCallbacks(mShowSearching);

			// The copy is done on a new thread so file writing does not block the UI thread.
			new Thread(new LrcCopyTask(this, lrc)).start();

			// Uses the id captured at creation; if the user has moved to another song, the text is
			// dropped.
			onLyricStringLoaded(lrc, songId);
		}
	}
}
