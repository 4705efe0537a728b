/*
 * The view holds a lyric, its formatted rows and the playing time, and is driven through numbered
 * messages to mHandler: setters post codes 1 to 5, and setPlayingTime and reformatLyric first
 * remove their own pending code so only one waits. LyricFormatTask reads width, mode and text size
 * when it is built, formats in the background, and publishes into mFormattedLyric only while its
 * version and lyric are still current. doRecomputeLyric then maps mPlayingTime to mHighlightRow.
 * onDraw reads mFormattedLyric, mHighlightRow and mPlayingTime and draws the playing row from
 * bitmaps kept in mRowBitmaps.
 */
package com.selvanix.tv.ttpod;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Scrolling lyric view. The lyric is formatted to the view width off the UI thread; the row
 * playing at the current time is kept in the middle and, in karaoke mode, filled with the
 * highlight colour as it is sung. The playing row is drawn from two cached bitmaps (normal and
 * highlight colour) that are dropped whenever the row or the style changes.
 */
public class LyricView extends View {

    /**
     * Picks the format type that LyricFormatTask asks for; changing it reformats the lyric.
     */
    public enum DisplayMode {
        /** every line wrapped to the width */
        Normal,
        /** one row per line, long interludes as blank rows */
        MTV
    }

    /**
     * Row height is the larger text size times this factor, e.g. sizes 30 and 36 give (int) 57.6 =
     * 57 pixels.
     */
    private static final float ROW_SPACING = 1.6f;

    /**
     * Messages sent here are handled on the main looper it was built with, so setters may post
     * from any thread.
     */
    final LyricViewHandler mHandler;
    /**
     * LyricFormatTask compares its own lyric with this reference, so a result for a replaced lyric
     * is thrown away.
     */
    Lyric mLyric;
    /**
     * Replaced only in onPostExecute on the UI thread; readers copy it to a local before using it.
     */
    FormattedLyric mFormattedLyric;
    /** 0: a lyric is set; 1: no lyric, mStateStringTTPod is shown */
    int mState = 1;
    /**
     * Drawn centred only while there are no formatted rows; an empty string draws nothing.
     */
    String mStateString = "";
    String mStateStringTTPod = "";
    /**
     * A format result is kept only when its task version equals this value.
     */
    int mCurFormattedLyricVersion;

    private DisplayMode mDisplayMode = DisplayMode.Normal;
    private boolean mKalaOK;
    private boolean mSlowScroll;
    private boolean mMtvGradient;
    private boolean mMtvStroke;
    private int mColorNormal = 0xFFFFFFFF;
    private int mColorHighlight = 0xFFFF8800;
    private int mTextSizeNormal = 30;
    private int mTextSizeHighlight = 36;
    /**
     * Playback position in milliseconds, compared with the offset-adjusted starts of the rows.
     */
    private long mPlayingTime;
    /**
     * Index of the playing row in mFormattedLyric; -1 when no row has started or there are no
     * rows.
     */
    private int mHighlightRow = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index 0 holds the normal-colour bitmap and index 1 the highlight-colour bitmap, both of the
     * playing row's text only.
     */
    private final Bitmap[] mRowBitmaps = new Bitmap[2];

    public LyricView(Context context) {
        this(context, null);
    }

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new LyricViewHandler(this, Looper.getMainLooper());
    }

    /**
     * Uses postInvalidate, so this setter and the others that call redrawLyric(false) may run off
     * the UI thread.
     */
    public void setKalaOK(boolean kalaOK) {
        mKalaOK = kalaOK;
        redrawLyric(false);
    }

    public void setSlowScroll(boolean slowScroll) {
        mSlowScroll = slowScroll;
        redrawLyric(false);
    }

    public void setDisplayMode(DisplayMode mode) {
        if (mDisplayMode != mode) {
            mDisplayMode = mode;
            reformatLyric();
        }
    }

    /**
     * Both size setters send the normal size in arg1, because formatting is redone through the
     * handler rather than here.
     */
    public void setTextSizeNormal(int size) {
        mTextSizeNormal = size;
        mHandler.obtainMessage(1, size, 0).sendToTarget();
    }

    public void setTextSizeHighlight(int size) {
        mTextSizeHighlight = size;
        mHandler.obtainMessage(1, mTextSizeNormal, 0).sendToTarget();
    }

    /**
     * Gradient and stroke only change the highlight bitmap, so only index 1 is dropped.
     */
    public void setMtvGradient(boolean gradient) {
        mMtvGradient = gradient;
        recycleMtvBitmapResource(true);
        redrawLyric(false);
    }

    public void setMtvStroke(boolean stroke) {
        mMtvStroke = stroke;
        recycleMtvBitmapResource(true);
        redrawLyric(false);
    }

    /**
     * The normal colour is painted into both bitmaps, since it is the gradient's end colour in the
     * highlight one, so both are dropped.
     */
    public void setColorNormal(int color) {
        mColorNormal = color;
        recycleMtvBitmapResource(false);
        recycleMtvBitmapResource(true);
        redrawLyric(false);
    }

    public void setColorHighlight(int color) {
        mColorHighlight = color;
        recycleMtvBitmapResource(true);
        redrawLyric(false);
    }

    /**
     * A length of 0 or less turns the vertical fade off.
     */
    public void setFadeEdgeLength(int length) {
        setVerticalFadingEdgeEnabled(length > 0);
        setFadingEdgeLength(length);
    }

    public void setPlayingTime(long time) {
        mPlayingTime = time;
        // Removing first means a burst of time updates leaves a single pending recompute that
        // reads the latest mPlayingTime.
        mHandler.removeMessages(5);
        mHandler.sendEmptyMessage(5);
    }

    /**
     * A null lyric switches to the no-lyric state.
     */
    public void setLyric(Lyric lyric) {
        if (lyric == null) {
            // arg1 1 matches mState's no-lyric value.
            mHandler.obtainMessage(3, 1, 0).sendToTarget();
        } else {
            mHandler.obtainMessage(4, lyric).sendToTarget();
        }
    }

    /**
     * Full strength keeps both edges faded at the set length whatever the scroll position.
     */
    @Override
    protected float getTopFadingEdgeStrength() {
        return 1f;
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 1f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the width changes wrapping; onDraw reads the height on every frame.
        if (w != oldw) {
            reformatLyric();
        }
    }

    /**
     * Asks for a new format of the current lyric; waits for a width when the view has none yet.
     */
    void reformatLyric() {
        recycleMtvBitmapResource(true);
        recycleMtvBitmapResource(false);
        // Before layout the width is 0; onSizeChanged calls this again once a width exists.
        // Removing message 2 first collapses repeated requests into one.
        if (mLyric != null && formatWidth() > 0) {
            mHandler.removeMessages(2);
            mHandler.sendEmptyMessage(2);
        }
        redrawLyric(false);
    }

    private int formatWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    void innerSetTextSize(int normalSize) {
        mTextSizeNormal = normalSize;
        reformatLyric();
    }

    /**
     * Drops the cached highlight (true) or normal (false) bitmap of the playing row.
     */
    void recycleMtvBitmapResource(boolean highlight) {
        // Recycling frees the pixel memory at once; the null makes rowBitmap build a new one on
        // the next draw.
        int i = highlight ? 1 : 0;
        if (mRowBitmaps[i] != null) {
            mRowBitmaps[i].recycle();
            mRowBitmaps[i] = null;
        }
    }

    /**
     * true must be called on the UI thread; false may be called from any thread.
     */
    void redrawLyric(boolean now) {
        if (now) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * Moves the highlight to the row playing now; a new row (or force) drops its cached bitmaps.
     */
    void doRecomputeLyric(boolean force) {
        FormattedLyric formatted = mFormattedLyric;
        int row = formatted == null ? -1 : formatted.setHighlightRowByTime(mPlayingTime);
        // force is needed after a new format, because the row index can stay the same while its
        // text changes.
        if (force || row != mHighlightRow) {
            mHighlightRow = row;
            recycleMtvBitmapResource(true);
            recycleMtvBitmapResource(false);
        }
        redrawLyric(true);
    }

    private int rowHeight() {
        return (int) (Math.max(mTextSizeNormal, mTextSizeHighlight) * ROW_SPACING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        FormattedLyric formatted = mFormattedLyric;
        int left = getPaddingLeft();
        int width = formatWidth();
        float centerY = getHeight() / 2f;
        mPaint.setShader(null);
        mPaint.setStyle(Paint.Style.FILL);
        if (formatted == null || formatted.count() == 0) {
            if (!LyricUtils.isEmpty(mStateString)) {
                mPaint.setTextSize(mTextSizeNormal);
                mPaint.setColor(mColorNormal);
                canvas.drawText(mStateString, left + (width - mPaint.measureText(mStateString)) / 2,
                        centerY, mPaint);
            }
            return;
        }
        int row = mHighlightRow;
        float scroll = row;
        Sentence current = formatted.getSentence(row);
        // Slow scroll adds the played fraction of the row, capped at 1: row 4, 1500 ms into 3000
        // ms gives scroll 4.5, so row 4 sits half a row above the centre.
        if (mSlowScroll && current != null && current.getDuration() > 0) {
            scroll += Math.min(1f, (mPlayingTime - current.getOffsetAdjustTimeStamp())
                    / (float) current.getDuration());
        }
        int rowHeight = rowHeight();
        // Only rows within half the view height of the scroll position are drawn, plus one spare
        // on each side: height 600, row 57, scroll 4.5 gives first 0 and last 10 (limited by the
        // row count).
        int first = Math.max(0, (int) (scroll - centerY / rowHeight) - 1);
        int last = Math.min(formatted.count() - 1, (int) (scroll + centerY / rowHeight) + 1);
        mPaint.setTextSize(mTextSizeNormal);
        mPaint.setColor(mColorNormal);
        for (int i = first; i <= last; i++) {
            // y is the text baseline; rows scroll continuously because scroll may be fractional.
            float y = centerY + (i - scroll) * rowHeight;
            if (i == row) {
                drawPlayingRow(canvas, current, left, width, y);
            } else {
                String text = formatted.getSentence(i).getText();
                canvas.drawText(text, left + (width - mPaint.measureText(text)) / 2, y, mPaint);
            }
        }
    }

    private void drawPlayingRow(Canvas canvas, Sentence sentence, int left, int width, float baseline) {
        String text = sentence.getText();
        // A row with no text, such as an interlude row, draws nothing.
        if (text.length() == 0) {
            return;
        }
        Bitmap normal = rowBitmap(text, false);
        Bitmap highlight = rowBitmap(text, true);
        // Both bitmaps have the same text and size, so centring on one centres both.
        float x = left + (width - highlight.getWidth()) / 2f;
        // Each bitmap draws its text with its baseline at mTextSizeHighlight from its top, so this
        // offset puts the bitmap text on the row's baseline.
        float top = baseline - mTextSizeHighlight;
        if (!mKalaOK) {
            canvas.drawBitmap(highlight, x, top, null);
            return;
        }
        // e.g. a 300-wide row 1000 ms into 4000 ms gives 75: the highlight bitmap shows from x to
        // x+75 and the normal bitmap from x+75 to its right edge.
        int sung = sentence.getSeperateWidth((int) (mPlayingTime - sentence.getOffsetAdjustTimeStamp()));
        // the row was measured at the highlight size, like the bitmaps
        canvas.save();
        // save and restore keep each clip from reaching the next draw.
        canvas.clipRect(x + sung, top, x + normal.getWidth(), top + normal.getHeight());
        canvas.drawBitmap(normal, x, top, null);
        canvas.restore();
        canvas.save();
        canvas.clipRect(x, top, x + sung, top + highlight.getHeight());
        canvas.drawBitmap(highlight, x, top, null);
        canvas.restore();
    }

    /**
     * The cache is keyed only by colour, not by text, so it is valid only because callers drop
     * both entries whenever the row or the style changes.
     */
    private Bitmap rowBitmap(String text, boolean highlight) {
        int i = highlight ? 1 : 0;
        if (mRowBitmaps[i] == null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(mTextSizeHighlight);
            // The text is drawn at x = 2, so 4 extra pixels leave a margin on each side for the
            // stroke, e.g. a measured width of 200.3 gives 205; the height 36 * 1.4 gives 50.
            int w = Math.max(1, (int) Math.ceil(paint.measureText(text)) + 4);
            int h = Math.max(1, (int) (mTextSizeHighlight * 1.4f));
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            int color = highlight ? mColorHighlight : mColorNormal;
            // The black outline is drawn first so the fill is painted over it.
            if (highlight && mMtvStroke) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3);
                paint.setColor(0xFF000000);
                c.drawText(text, 2, mTextSizeHighlight, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            paint.setColor(color);
            if (highlight && mMtvGradient) {
                // The colour runs from the highlight colour at the top to the normal colour at the
                // bottom.
                paint.setShader(new LinearGradient(0, 0, 0, h, color, mColorNormal, Shader.TileMode.CLAMP));
            }
            c.drawText(text, 2, mTextSizeHighlight, paint);
            mRowBitmaps[i] = bitmap;
        }
        return mRowBitmaps[i];
    }

    /**
     * Formats a lyric for the current width and size off the UI thread. The result is kept only
     * if no newer format was asked for meanwhile.
     */
    class LyricFormatTask extends AsyncTask<Void, Void, FormattedLyric> {
        /**
         * Width, type and measure size are read in the constructor on the calling thread, so
         * doInBackground touches only these copies.
         */
        private final Lyric lyric;
        private final int version;
        private final int width;
        private final int type;
        private final Paint measurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LyricFormatTask(Lyric lyric, int version) {
            this.lyric = lyric;
            this.version = version;
            this.width = formatWidth();
            this.type = mDisplayMode == DisplayMode.MTV ? FormattedLyric.TYPE_FORMATTED_MTV
                    : FormattedLyric.TYPE_FORMATTED_NORMAL;
            // Rows are measured at the highlight size, the size the playing-row bitmaps use, so
            // sung widths line up with them.
            measurePaint.setTextSize(mTextSizeHighlight);
        }

        @Override
        protected FormattedLyric doInBackground(Void... params) {
            // A null result is still published when current, which leaves no rows and shows the
            // state string.
            if (lyric == null) {
                return null;
            }
            return lyric.format(type, width, new OnMeasureTextListener() {
                @Override
                public int onMeasureText(String text) {
                    return (int) Math.ceil(measurePaint.measureText(text));
                }
            });
        }

        @Override
        protected void onPostExecute(FormattedLyric result) {
            // Runs on the UI thread; a stale version or a different lyric means a newer format was
            // asked for, so the result is dropped.
            if (version == mCurFormattedLyricVersion && lyric == mLyric) {
                mFormattedLyric = result;
                doRecomputeLyric(true);
            }
        }
    }
}
