/*
 * Builds the Pinyin4j applet demo, selects the second case option and clicks convert. It then
 * checks the two output areas: one lists eight romanizations with tone numbers in lowercase, and
 * the other lists the same eight in uppercase, the chosen case.
 */
package demo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PinyinDemoListenerTest {

    @Test
    public void convertShowsEveryRomanizationAndTheChosenFormat() {
        Pinyin4jAppletDemo demo = new Pinyin4jAppletDemo();
        demo.getCaseList().setSelectedItem(demo.caseTypes[1]);

        // doClick(0) presses the button without a visible hold, running its listener before the
        // asserts.
        demo.convert.doClick(0);

        // Each romanization ends with the platform line separator, the last one included.
        String nl = System.getProperty("line.separator");
        assertEquals("he2" + nl + "he4" + nl + "huo2" + nl + "huo4" + nl + "huo5" + nl + "hai1" + nl + "he5" + nl + "hu2" + nl,
                demo.getPinyin().getText());
        assertEquals("HE2" + nl + "HE4" + nl + "HUO2" + nl + "HUO4" + nl + "HUO5" + nl + "HAI1" + nl + "HE5" + nl + "HU2" + nl,
                demo.getHanziPinyin().getText());
    }
}
