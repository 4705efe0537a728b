/*
 * Holds one timed lyric line: its text, its start and end times, and the text broken into display
 * lines that fit a width. Constructors that take a width and a paint split the text at once. The
 * text-only constructor leaves the split lines null until resplit is called, and getSplitsLines
 * dereferences them.
 */
package fm.xiami.widget;

import android.graphics.Paint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Sentence implements Serializable {

	private static final long serialVersionUID = 20071125L;
	private String content; // 句子的文本内容
	private long fromTime; // 开始时间
	private long toTime; // 结束时间

	private String[] splits;

	public Sentence(int width, Paint paint, String content) {
		// Leaves toTime at 0, so getDuring is negative for any positive start, for example -5000
		// for a start of 5000.
		this(width, paint, content, 0, 0);
	}

	public Sentence(int width, Paint paint, String content, long fromTime) {
		this(width, paint, content, fromTime, 0);
	}

	public Sentence(int width, Paint paint, String content, long fromTime,
			long toTime) {
		splits = splitText(width, paint, content);
		this.content = content;
		this.fromTime = fromTime;
		this.toTime = toTime;
	}

	public Sentence(String content, long fromTime, long toTime) {
		this.content = content;
		this.fromTime = fromTime;
		this.toTime = toTime;
	}

	public String getContent() {
		return content;
	}

	public int getContentWidth(Paint paint) {
		return Math.round(paint.measureText(content));
	}

	public long getDuring() {
		return toTime - fromTime;
	}

	public long getFromTime() {
		return fromTime;
	}

	public String[] getSplits() {
		return splits;
	}

	public int getSplitsLines() {
		return splits.length;
	}

	public long getToTime() {
		return toTime;
	}

	/**
	 * Inclusive at both ends.
	 */
	public boolean isInTime(long time) {
		return (time >= fromTime && time <= toTime);
	}

	public void resplit(int width, Paint paint) {
		splits = splitText(width, paint, content);
	}

	public void setFromTime(long fromTime) {
		this.fromTime = fromTime;
	}

	public void setToTime(long toTime) {
		this.toTime = toTime;
	}

	protected String[] splitText(int width, Paint paint, String source) {
		// Uses 90% of the width, for example 432 of 480.
		int newWidth = (int) (width * 0.90);
		ArrayList<String> lines = new ArrayList<String>();
		int st = 0, ed, sourLen = source.length();
		String line;
		// Group 1 ends where the trailing run of characters outside the class begins, which marks
		// an unfinished word at the end of a line.
		Pattern oldLineEndPattern = Pattern.compile("^(.*?)[^-\\.\\s-_&~]+$");
		Matcher matcher;
		while (st <= sourLen) {
			// Empty text yields exactly one empty line.
			if (sourLen == 0) {
				lines.add("");
				break;
			}
			// Counts how many characters from st fit in newWidth, measured forwards.
			int nextCnt = paint.breakText(source, st, sourLen, true, newWidth,
					null);
			// When nothing fits, st would not advance, so the loop stops. This is also how it ends
			// once st reaches sourLen and no characters remain.
			if (nextCnt == 0) {
				break;
			}
			if ((st + nextCnt) > sourLen) {
				break;
			}
			line = source.substring(st, st + nextCnt);
			// Only when more text follows, the line is cut back to before its trailing partial
			// word, for example "hello wor" followed by "ld" becomes "hello " with the next line
			// starting at "world". When ed is 0, the whole line is one word and the hard break
			// stays.
			if (st + nextCnt < sourLen
					&& (matcher = oldLineEndPattern.matcher(line)).find()) {
				// matcher.end(1)返回第一个分组匹配文本结束的位置，这里指匹配文本中尾部
				// 与(-.\s-_&~为止匹配的不完整的英文部分)之间的长度
				if ((ed = matcher.end(1)) > 0 && ed < nextCnt) {
					line = source.substring(st, st + ed);
					nextCnt = ed;
				}
			}
			st += nextCnt;
			lines.add(line);
		}
		return lines.toArray(new String[lines.size()]);
	}

	public String toString() {
		return "{" + fromTime + "(" + content + ")" + toTime + "}";
	}
}
