/*
 * Builds a Swing panel with an input field, three option lists and a Convert button above one
 * column of seven output text areas. The panel converts nothing itself: pressing Convert reaches a
 * PinyinDemoListener that was given this panel, and the package-private getters below give it the
 * input text, the option lists and the output areas.
 */
package demo;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The pinyin4j demo screen: a Chinese character in, its romanizations out. Swing only, so it runs
 * on a desktop JVM, not on Android.
 */
public class Pinyin4jAppletDemo extends JPanel {

    /**
     * The lists show these strings as their items in this order, and each list starts with its
     * first item selected.
     */
    String[] toneTypes = { "WITH_TONE_NUMBER", "WITHOUT_TONE", "WITH_TONE_MARK" };
    String[] vCharTypes = { "WITH_U_AND_COLON", "WITH_V", "WITH_U_UNICODE" };
    String[] caseTypes = { "LOWERCASE", "UPPERCASE" };

    /**
     * Starts with one character filled in, so Convert has input without any typing.
     */
    private final JTextField hanzi = new JTextField("和");
    private final JComboBox toneList = new JComboBox(toneTypes);
    private final JComboBox vCharList = new JComboBox(vCharTypes);
    private final JComboBox caseList = new JComboBox(caseTypes);
    private final JTextArea hanziPinyin = new JTextArea();
    private final JTextArea pinyin = new JTextArea();
    private final JTextArea pinyin0 = new JTextArea();
    private final JTextArea pinyin1 = new JTextArea();
    private final JTextArea pinyin2 = new JTextArea();
    private final JTextArea pinyin3 = new JTextArea();
    private final JTextArea pinyin4 = new JTextArea();
    final JButton convert = new JButton("Convert");

    public Pinyin4jAppletDemo() {
        super(new BorderLayout());
        JPanel options = new JPanel();
        options.add(hanzi);
        options.add(toneList);
        options.add(vCharList);
        options.add(caseList);
        options.add(convert);
        // GridLayout(0, 1) makes one column with as many rows as areas, each the same height.
        JPanel results = new JPanel(new GridLayout(0, 1));
        results.add(hanziPinyin);
        results.add(pinyin);
        results.add(pinyin0);
        results.add(pinyin1);
        results.add(pinyin2);
        results.add(pinyin3);
        results.add(pinyin4);
        add(options, BorderLayout.NORTH);
        add(results, BorderLayout.CENTER);
        convert.addActionListener(new PinyinDemoListener(this));
    }

    /**
     * Returns the field's text as it stands, which may be empty or hold several characters.
     */
    String getHanzi() {
        return hanzi.getText();
    }

    /**
     * The option getters hand out the lists themselves, so a caller reads whichever item is
     * selected at that moment.
     */
    JComboBox getToneList() {
        return toneList;
    }

    JComboBox getVCharList() {
        return vCharList;
    }

    JComboBox getCaseList() {
        return caseList;
    }

    JTextArea getHanziPinyin() {
        return hanziPinyin;
    }

    JTextArea getPinyin() {
        return pinyin;
    }

    JTextArea getPinyin0() {
        return pinyin0;
    }

    JTextArea getPinyin1() {
        return pinyin1;
    }

    JTextArea getPinyin2() {
        return pinyin2;
    }

    JTextArea getPinyin3() {
        return pinyin3;
    }

    JTextArea getPinyin4() {
        return pinyin4;
    }
}
