package com.selvanix.tv.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local catalogue behind the home rank tiles and the music categories, and head letters. */
@RunWith(RobolectricTestRunner.class)
public class LoadResourceUtilTest {

    @Test
    public void ranksFollowTheHomeTilesAndRadiosPairTitlesWithValues() {
        LoadResourceUtil res = LoadResourceUtil.getInstance();
        res.load();
        assertArrayEquals(new String[]{"music_all", "newmusic_all", "billboard", "hito", "jingge", "uk", "oricon",
                "mnet", "music_original", "music_demo"}, res.getAttrValues(LoadResourceUtil.AttrType.RANK));
        int radios = 0;
        for (LoadResourceUtil.AttrType t : LoadResourceUtil.AttrType.values()) {
            assertEquals(res.getTitles(t).length, res.getAttrValues(t).length);
            assertEquals(res.getTitles(t).length, res.getDrawableIds(t).length);
            if (t != LoadResourceUtil.AttrType.RANK) radios += res.getTitles(t).length;
        }
        assertEquals(34, radios);
        String[] hot = res.getAttrValues(LoadResourceUtil.AttrType.HOT);
        assertEquals("film", hot[hot.length - 1]);
    }

    @Test
    public void headLettersTakePinyinInitialsAndKeepLatinAndDigits() {
        assertEquals("1999NDXT", HeadLetters.getHeadLetter("1999年的夏天"));
        assertEquals("ZXYLIVE", HeadLetters.getHeadLetter("周小雨 - Live!"));
    }
}
