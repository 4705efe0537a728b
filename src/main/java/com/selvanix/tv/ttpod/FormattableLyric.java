/*
 * Adds a layout choice to an LRC-style lyric: type 1 wraps long lines into width-limited rows, and
 * type 2 gives one row per sentence, with long pauses as empty rows.
 */
package com.selvanix.tv.ttpod;

/*
 * Lyric with methods for TRC lyric
 */

public class FormattableLyric extends LrcLyric {

    public FormattableLyric(String lyricFileName) {
		super(lyricFileName);
	}

	@Override
	public FormattedLyric format(int hightlightType, int width, OnMeasureTextListener measurer) {
        FormattedLyric formattedLyric = null;
        // Any other highlight type matches no case, so format returns null.
        switch (hightlightType) {
        case 1:
            formattedLyric = new WrapFormatter(this,  width, measurer).wrap();
            break;

        case 2:
            formattedLyric = new SentenceFormattedLyric(this, width, measurer).build();
            break;
        }
        return formattedLyric;
    }
}
