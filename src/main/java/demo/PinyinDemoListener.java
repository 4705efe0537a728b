/*
 * Converts the first character typed into the applet into romanizations and writes them into the
 * applet's text areas whenever an action fires. actionPerformed reads the character and the three
 * selected options. showAllPinyin fills six areas from PinyinHelper's fixed systems.
 * showPinyinWithOptions builds a HanyuPinyinOutputFormat from the selections and fills one more
 * area. Every array goes through joinLines before it is set as text.
 */
package demo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

final class PinyinDemoListener implements ActionListener {
    /**
     * Source of the input text, the option lists and the output areas; its toneTypes, vCharTypes
     * and caseTypes arrays are also read directly.
     */
    private final Pinyin4jAppletDemo applet;

    PinyinDemoListener(Pinyin4jAppletDemo applet) {
        this.applet = applet;
    }

    public void actionPerformed(ActionEvent e) {
        // Only the first character is converted. An empty string makes charAt throw
        // IndexOutOfBoundsException before any area is updated.
        char input = applet.getHanzi().charAt(0);
        showAllPinyin(input);
        showPinyinWithOptions(input,
                (String) applet.getToneList().getSelectedItem(),
                (String) applet.getVCharList().getSelectedItem(),
                (String) applet.getCaseList().getSelectedItem());
    }

    /**
     * Appends the platform line separator after every entry, the last one included, so two entries
     * a and b give a, separator, b, separator. A null or empty array gives an empty string, which
     * clears the target area.
     */
    private String joinLines(String[] pinyinList) {
        StringBuffer buff = new StringBuffer();
        if (pinyinList != null && pinyinList.length > 0) {
            for (int i = 0; i < pinyinList.length; i++) {
                buff.append(pinyinList[i]).append(
                        System.getProperty("line.separator"));
            }
        }
        return buff.toString();
    }

    private void showAllPinyin(char input) {
        applet.getPinyin().setText(joinLines(PinyinHelper.toHanyuPinyinStringArray(input)));
        applet.getPinyin0().setText(joinLines(PinyinHelper.toTongyongPinyinStringArray(input)));
        applet.getPinyin1().setText(joinLines(PinyinHelper.toWadeGilesPinyinStringArray(input)));
        applet.getPinyin2().setText(joinLines(PinyinHelper.toMPS2PinyinStringArray(input)));
        applet.getPinyin3().setText(joinLines(PinyinHelper.toYalePinyinStringArray(input)));
        applet.getPinyin4().setText(joinLines(PinyinHelper.toGwoyeuRomatzyhStringArray(input)));
    }

    /**
     * Each option is matched with ==, so the selected item must be the very String object held in
     * the applet's array. An equal but separate string matches no branch, and that setting keeps
     * the format's default.
     */
    private void showPinyinWithOptions(char input, String tone, String vchar,
            String icase) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        if (applet.toneTypes[0] == tone) {
            format.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
        } else if (applet.toneTypes[1] == tone) {
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        } else if (applet.toneTypes[2] == tone) {
            format.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
        }
        if (applet.vCharTypes[0] == vchar) {
            format.setVCharType(HanyuPinyinVCharType.WITH_U_AND_COLON);
        } else if (applet.vCharTypes[1] == vchar) {
            format.setVCharType(HanyuPinyinVCharType.WITH_V);
        } else if (applet.vCharTypes[2] == vchar) {
            format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        }
        // Index 0 sets LOWERCASE and index 1 sets UPPERCASE, the reverse of the tone and v-char blocks. A match on
        // neither keeps the default.
        if (applet.caseTypes[0] == icase) {
            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        } else if (applet.caseTypes[1] == icase) {
            format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        }
        // Stays null if the library rejects the format combination. The stack trace is printed,
        // and joinLines then turns null into empty text, which blanks the output area.
        String[] pinyinList = null;
        try {
            pinyinList = PinyinHelper.toHanyuPinyinStringArray(input, format);
        } catch (BadHanyuPinyinOutputFormatCombination el) {
            el.printStackTrace();
        }
        String pinyin = joinLines(pinyinList);
        applet.getHanziPinyin().setText(pinyin);
    }
}
