/*
 * Holds one parsed LRC lyric: a LyricInfo with the path, header tags and offsets, plus the list of
 * LyricSentence that LrcParser appends to through getSentenceList. Offset changes go through the
 * info, and saveOffset rewrites the file from toString once the offset has changed. format turns
 * the sentences into WrappedLyric or GroupedLyric display rows, which copy or split these
 * sentences.
 */
package com.selvanix.tv.ttpod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LrcLyric implements Lyric {
    private LyricInfo info = new LyricInfo();
    /**
     * getSentenceList returns this list itself, so the parser's appends land directly here.
     */
    private ArrayList<LyricSentence> sentences = new ArrayList<LyricSentence>(32);

    @Override
    public Sentence getSentence(int index) {
        return getSentenceAt(index);
    }

    @Override
    public List<? extends Sentence> getSentences() {
        return getSentenceList();
    }


    public LrcLyric(String name) {
        info.setPath(name);
    }

    @Override
    public int hashCode() {
        // Hash and equality use only the info and the sentence count, so two lyrics with equal
        // info and the same number of lines are equal even when their texts differ.
        return (info.hashCode() + 31) * 31 + sentences.size();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        LrcLyric t = (LrcLyric) obj;
        return info.equals(t.info) && sentences.size() == t.sentences.size();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(info.toString());
        for (LyricSentence s : sentences) {
            builder.append(s.toString());
        }

        return builder.toString();
    }

    @Override
    public int adjustOffset(int offsetInMillis) {
        return info.adjustOffset(offsetInMillis);
    }

    @Override
    public int resetOffset() {
        return info.resetOffset();
    }

    /**
     * 保存修改后的偏移，写回歌词文件
     *
     * @return 操作是否成功
     */
    @Override
    public boolean saveOffset(boolean hasBackup) {
        // A write happens only when the offset changed, hasBackup is true and the path is
        // non-empty; every other case returns true without touching the file.
        if (info.isOffsetChanged()) {
            String path = info.getPath();
            if (hasBackup && !LyricUtils.isEmpty(path)) {
                File f = new File(path);
                // The existing file is deleted first, then regenerated from toString: the info
                // text followed by each sentence's text form, written after the marker bytes and
                // encoded as UTF-8.
                f.delete();
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(path);
                    out.write(Utf8Bom.UTF8_BOM);
                    String lyric = toString();
                    out.write(lyric.getBytes("UTF8"));
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    // false comes only from a failure while opening or writing; an error while
                    // closing is printed and the method still returns true.
                    return false;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public int count() {
        return sentences.size();
    }

    public ArrayList<LyricSentence> getSentenceList() {
        return sentences;
    }

    public LyricSentence getSentenceAt(int row) {
        return sentences.get(row);
    }

    @Override
    public String getTitle() {
        return info.getTitle();
    }

    @Override
    public String getArtist() {
        return info.getArtist();
    }

    @Override
    public String getAlbum() {
        return info.getAlbum();
    }

    @Override
    public String getAuthor() {
        return info.getAuthor();
    }

    @Override
    public long getOriginalOffset() {
        return info.getOriginalOffset();
    }

    @Override
    public long getCurrentOffset() {
        return info.getCurrentOffset();
    }

    @Override
    public long getTotalTime() {
        long total = info.getTotalTime();
        // Without a total tag, the end is the last sentence's start plus 5000 ms, so a last line
        // at 180000 gives 185000; an empty lyric returns the stored value.
        if (total == 0 && count() > 0) {
            total = sentences.get(count() - 1).getTimeStamp() + 5000;
        }
        return total;
    }

    @Override
    public LyricInfo getInfo() {
        return info;
    }


    @Override
    public FormattedLyric format(int type, int width, OnMeasureTextListener measurer) {
        FormattedLyric lyric = null;
        // Type 1 wraps long lines, type 2 groups interludes, and any other type returns null; wrap
        // can also return null.
        switch (type) {
            case FormattedLyric.TYPE_FORMATTED_NORMAL:
                lyric = new WrappedLyric(this, width, measurer);
                lyric = ((WrappedLyric) lyric).wrap();
                break;
            case FormattedLyric.TYPE_FORMATTED_MTV:
                lyric = new GroupedLyric(this, width, measurer);
                lyric = ((GroupedLyric) lyric).groupInterludes();
                break;
            default:
                break;
        }

        return lyric;
    }
}
