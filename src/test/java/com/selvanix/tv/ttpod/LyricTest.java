/*
 * Parses LRC and TRC lyric files written into a temporary folder and checks their timing. It
 * covers sentence durations, row lookup under the offset tag, and saving a changed offset back to
 * the file. For TRC it also checks the per-word timing that LyricView uses to measure how much of
 * the highlighted line is sung. The view test lays LyricView out at 400x300 and idles the main
 * looper until the formatted lyric appears.
 */
package com.selvanix.tv.ttpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LyricTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String write(String name, byte[] bytes) throws Exception {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), bytes);
        return f.getPath();
    }

    @Test
    public void parsesLrcWithRepeatedTagsOffsetAndGbkText() throws Exception {
        String lrc = "[ti:Rain]\n[offset:500]\n[00:01.00][00:05.00]你好\n[00:03.5]再见\n";
        // The text is GBK-encoded, so the parser must read it without a BOM or a UTF-8 layout.
        Lyric lyric = LyricParser.loadLyric(write("a.lrc", lrc.getBytes(Charset.forName("GBK"))));
        assertEquals("Rain", lyric.getTitle());
        // The line with two time tags gives two sentences, at 1 s and 5 s; sorted with the 3.5 s
        // line, that makes three, with 再见 second.
        assertEquals(3, lyric.count());
        assertEquals("再见", lyric.getSentence(1).getText());
        // durations run to the next line; the last line gets 5 s
        assertEquals(2500, lyric.getSentence(0).getDuration());
        // Worked numbers: 1.0 s to 3.5 s gives 2500 ms, and 3.5 s to 5.0 s gives 1500 ms.
        assertEquals(1500, lyric.getSentence(1).getDuration());
        assertEquals(5000, lyric.getSentence(2).getDuration());
        // a positive offset shows lines earlier
        assertEquals(1, LyricUtils.findRowByTime(lyric.getSentences(), 3000));
        // With offset 500, the time 3000 lands on the 3.5 s row, while 400 gives 900 ms, before
        // the first line, hence -1.
        assertEquals(-1, LyricUtils.findRowByTime(lyric.getSentences(), 400));
        lyric.adjustOffset(-500);
        // At offset 0, the time 3000 falls inside the first line again.
        assertEquals(0, LyricUtils.findRowByTime(lyric.getSentences(), 3000));
        assertTrue(lyric.saveOffset(true));
        Lyric saved = LyricParser.loadLyric(lyric.getInfo().getPath());
        assertEquals(0L, saved.getCurrentOffset());
        // On saving, the offset becomes 0 and lines are written with two-digit hundredths and
        // CRLF, so "[00:03.5]" comes back as "[00:03.50]".
        assertEquals("[00:03.50]再见\r\n", saved.getSentence(1).toString());
    }

    @Test
    public void showsTheTrcLinePlayingAndHowMuchIsSung() throws Exception {
        byte[] bom = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
        // Word tags give each word's length: "Good " 400 ms, "morning" 600 ms, and "Sun" 1000 ms
        // from 3 s.
        String trc = "[00:01.00]<400>Good <600>morning\n[00:03.00]<1000>Sun\n";
        byte[] body = trc.getBytes("UTF-8");
        byte[] bytes = new byte[bom.length + body.length];
        // The three bom bytes are placed before the UTF-8 body; the first sentence must still
        // parse as plain "Good morning".
        System.arraycopy(bom, 0, bytes, 0, 3);
        System.arraycopy(body, 0, bytes, 3, body.length);
        Lyric lyric = LyricParser.loadLyric(write("b.trc", bytes));
        assertEquals("Good morning", lyric.getSentence(0).getText());

        LyricView view = new LyricView(RuntimeEnvironment.getApplication());
        view.setKalaOK(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
        view.setLyric(lyric);
        long end = System.currentTimeMillis() + 5000;
        // Formatting finishes later, so the main looper is idled for up to 5 s until
        // mFormattedLyric is set.
        while (view.mFormattedLyric == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // 1700 ms is 700 ms into the line that starts at 1 s.
        view.setPlayingTime(1700);
        shadowOf(Looper.getMainLooper()).idle();
        FormattedLyric formatted = view.mFormattedLyric;
        assertEquals(0, formatted.getHighlightRow());
        Sentence row = formatted.getSentence(0);
        // "Good " is sung after 400 ms, then 300 of the 600 ms of "morning"
        int good = row.getSeperateWidth(400);
        assertEquals(good + (row.getTextWidth() - good) / 2, row.getSeperateWidth(700));
        // At 3200 ms the line from 3 s, "Sun", must be the highlighted row.
        view.setPlayingTime(3200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sun", formatted.getSentence(formatted.getHighlightRow()).getText());
    }
}
