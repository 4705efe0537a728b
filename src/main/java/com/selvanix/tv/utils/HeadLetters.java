package com.selvanix.tv.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Initials of a name as typed on the search keypad: the first letter of each Chinese character's
 * pinyin, Latin letters and digits as they are (upper case), everything else left out.
 */
public class HeadLetters {

    public static String getHeadLetter(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < 128) {
                if (Character.isLetterOrDigit(c)) {
                    sb.append(Character.toUpperCase(c));
                }
            } else {
                String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
                if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0) {
                    sb.append(Character.toUpperCase(pinyin[0].charAt(0)));
                }
            }
        }
        return sb.toString();
    }
}
