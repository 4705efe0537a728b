/*
 * Turns LRC text into an LrcLyric. parseLine is fed one line at a time. Each bracketed tag in it
 * is read either as a header tag (title, artist, album, author, offset, total) stored in the
 * lyric's info, or as a time stamp. The text after one or more time stamps becomes one sentence
 * per stamp. finish then derives each sentence's duration from the gap to the next one and
 * attaches the shared info, while extensionOf and parseLrcTime convert time strings to
 * milliseconds.
 */
package com.selvanix.tv.ttpod;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcParser extends LyricParser {

    /**
     * The lazy match takes the shortest bracket content, so [a][b] gives two tags, and empty
     * brackets match nothing.
     */
    private static final Pattern TAG_PATTERN = Pattern.compile("\\[(.+?)\\]");

    @Override
    protected Lyric newLyric(String title) {
        return new LrcLyric(title);
    }

    @Override
    protected void parseLine(Lyric lyric, String line) {
        LrcLyric lrcLyric = (LrcLyric) lyric;
        int lastTagEnd = 0;
        ArrayList<Long> startTimes = new ArrayList<Long>();
        ArrayList<LyricSentence> sentences = lrcLyric.getSentenceList();
        Matcher matcher = TAG_PATTERN.matcher(line);
        while (matcher.find()) {
            // Pending times are flushed only when non-empty text sits before the next tag;
            // [00:01.00][00:05.00]Hi collects both times and adds two sentences with text Hi at
            // line end.
            if (!startTimes.isEmpty()) {
                String text = line.substring(lastTagEnd, matcher.start()).trim();
                if (text.length() > 0) {
                    addSentences(sentences, startTimes, text);
                    startTimes.clear();
                }
            }
            String tag = matcher.group(1);
            // Tags that parseHeaderTag does not claim are tried as times; Long.MIN_VALUE means the
            // tag is not a time, and it is skipped.
            if (!parseHeaderTag(lrcLyric.getInfo(), tag)) {
                // 如果不是字头，而是时间Tag信息
                long timeMillis = extensionOf(tag);
                if (timeMillis != Long.MIN_VALUE) {
                    startTimes.add(timeMillis);
                }
            }
            lastTagEnd = matcher.end();
        }
        // Times still pending at line end take the remaining text, which may be empty;
        // GroupedLyric treats such empty sentences as interludes.
        if (!startTimes.isEmpty()) {
            addSentences(sentences, startTimes, line.substring(lastTagEnd).trim());
        }
    }

    /**
     * 解析 [ti: xxxxx] 这样的字头
     * @param info
     * @param tag
     * @return 是否为字头
     */
    private boolean parseHeaderTag(LyricInfo info, String tag) {
        // A tag with no colon, or a colon at position 0, leaves handled true, so it is neither
        // stored nor parsed as a time.
        boolean handled = true;
        int colon = tag.indexOf(":");
        if (colon > 0) {
            String name = tag.substring(0, colon).trim();
            String value = tag.substring(colon + 1).trim();
            if (name.equalsIgnoreCase("ti")) {
                info.setTitle(value);
            } else if (name.equalsIgnoreCase("ar")) {
                info.setArtist(value);
            } else if (name.equalsIgnoreCase("al")) {
                info.setAlbum(value);
            } else if (name.equalsIgnoreCase("by")) {
                info.setAuthor(value);
            } else if (name.equalsIgnoreCase("offset")) {
                try {
                    // The offset sets both the original and the current offset; a non-numeric
                    // value is printed and ignored.
                    long offset = Long.parseLong(value);
                    info.setOriginalOffset(offset);
                    info.setCurrentOffset(offset);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (name.equalsIgnoreCase("total")) {
                try {
                    long total = Long.parseLong(value);
                    // A negative total is stored as 0, which LrcLyric.getTotalTime treats as no
                    // total.
                    if (total < 0) {
                        total = 0;
                    }
                    info.setTotalTime(total);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                handled = false;
            }
        }
        return handled;
    }

    /**
     * 由于一行歌词会对应多个时间戳，先遍历时间戳，将句子生成
     */
    private void addSentences(ArrayList<LyricSentence> sentences, ArrayList<Long> startTimes, String text) {
        for (Long start : startTimes) {
            sentences.add(createSentence(start, text));
        }
    }

    /**
     * Subclasses can override this to build another sentence type; the duration is left for
     * finish.
     */
    protected LyricSentence createSentence(long start, String text) {
        LyricSentence sentence = new LyricSentence();
        sentence.setTimeStamp(start);
        sentence.setText(text);
        return sentence;
    }

    @Override
    protected void finish(Lyric lyric) {
        LrcLyric lrcLyric = (LrcLyric) lyric;
        List<LyricSentence> sentences = lrcLyric.getSentenceList();
        int last = sentences.size() - 1;
        LyricInfo lyricInfo = lrcLyric.getInfo();
        // Durations assume the list is in time order: each is the next start minus this start, and
        // a gap of zero or less is stored as 1.
        for (int i = 0; i <= last; ++i) {
            LyricSentence sentence = sentences.get(i);
            long s = sentence.getTimeStamp();
            long d = 0;
            if (i < last) {
                d = sentences.get(i + 1).getTimeStamp() - s;
            } else {
                // The last sentence's length comes from the lyric's total, so a start of 170000
                // with total 180000 gives 10000.
                d = computeLastDuration(sentence, lyric.getTotalTime());
            }
            sentence.setDuration(d > 0 ? (int) d : 1);
            sentence.setLyricInfo(lyricInfo);
        }
    }

    /**
     * 计算最后一句歌词的时长，子类可以override
     */
    protected long computeLastDuration(LyricSentence sentence, long totalTime) {
        long s = sentence.getTimeStamp();
        // A start past the total gets a fixed 5000 ms, and a start equal to it gives 0, which
        // finish raises to 1. Without a total tag, getTotalTime is the last start plus 5000, so
        // this yields 5000.
        return s > totalTime ? 5000 : totalTime - s;
    }


    /**
     * 枚举LRC文件所能支持的时间格式，并转换为毫秒
     */
    public static long extensionOf(String timeString) {
        // Empty input gives 0.
        if (TextUtils.isEmpty(timeString)) {
            return 0;
        }
        String[] info = timeString.split(":");
        // Exactly three colon-separated parts are read as hours, minutes and seconds with an
        // optional fraction, so 12:24:35 means 12 h 24 min 35 s here. Example 01:02:03.5: 62
        // minutes make 3720 s, plus 3 is 3723 s, plus 500 ms gives 3723500. Any parse failure
        // returns 0.
        if (info != null && info.length == 3) {
            int hours = 0;
            int minutes = 0;
            int seconds = 0;
            int milliseconds = 0;
            try {
                hours = Integer.parseInt(info[0]);
                minutes = Integer.parseInt(info[1]);
                String second = info[2];
                int fraction = second.indexOf('.');
                if (fraction < 0) {
                    seconds = Integer.parseInt(second);
                } else {
                    seconds = Integer.parseInt(second.substring(0, fraction));
                    milliseconds = parseFraction(second.substring(fraction + 1));
                }
                return TimeUnit.SECONDS.toMillis(TimeUnit.MINUTES.toSeconds(minutes
                        + TimeUnit.HOURS.toMinutes(hours))
                        + seconds) + milliseconds;
            } catch (Exception e) {
                return 0;
            }
        } else {
            // 否则按 分:秒 的格式解析
            return parseLrcTime(timeString);
        }
    }

    /**
     * 解析分秒数字串，比如12:24.35或12:24:35，可带负号
     */
    private static long parseLrcTime(String str) {
        try {
            int minuteIdx = str.indexOf(":");
            // A string without a colon after its first character, or any NumberFormatException,
            // gives Long.MIN_VALUE.
            if (minuteIdx > 0) {
                boolean positive = true;
                String s = str.substring(0, minuteIdx).trim();
                // Each part may carry its own leading minus, and each minus flips the sign of the
                // whole result: -1:30.5 gives -(60000 + 30000 + 500) = -90500, and -0:05 gives
                // -5000.
                if (s.length() > 0 && s.charAt(0) == '-') {
                    positive = !positive;
                    s = s.substring(1);
                }
                long minute = Long.parseLong(s);
                int second = 0, millis = 0, millilen = 0;
                // The fraction starts after the first dot following the minute colon, or else
                // after a second colon; the text between is the seconds.
                int idx = str.indexOf('.', minuteIdx + 1);
                if (idx < 0) {
                    idx = str.indexOf(":", minuteIdx + 1);
                }
                if (idx > 0) { // 分秒;毫秒
                    s = str.substring(minuteIdx + 1, idx).trim();
                    if (s.length() > 0 && s.charAt(0) == '-') {
                        positive = !positive;
                        s = s.substring(1);
                    }
                    second = Integer.parseInt(s);

                    s = str.substring(idx + 1).trim();
                    millilen = s.length();
                    if (millilen > 0) {// 毫秒部分可能为空
                        if (s.charAt(0) == '-') {
                            positive = !positive;
                            s = s.substring(1);
                            millilen -= 1;
                        }
                        millis = parseFraction(s);
                    }
                } else {// 只有秒，可能带负号，如10:-3
                    // Example 10:-3: minute 10, second 3, sign flipped, result -603000.
                    s = str.substring(minuteIdx + 1).trim();
                    if (s.length() > 0 && s.charAt(0) == '-') {
                        positive = !positive;
                        s = s.substring(1);
                    }
                    second = Integer.parseInt(s);
                }
                long offset = millis
                        + TimeUnit.SECONDS.toMillis(TimeUnit.MINUTES
                        .toSeconds(minute) + second);
                offset = positive ? offset : -offset;
                return offset;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return Long.MIN_VALUE;
    }

    /**
     * Scales a fraction of one or two digits to milliseconds: 5 gives 500, 35 gives 350, 350 stays
     * 350; longer strings keep their plain value and empty gives 0.
     */
    private static int parseFraction(String s) {
        int milli = 0;
        int len = s.length();
        if (len > 0) {
            milli = Integer.parseInt(s);
        }
        if (len == 1) {
            milli = milli * 100;
        } else if (len == 2) {
            milli = milli * 10;
        }
        return milli;
    }
}
