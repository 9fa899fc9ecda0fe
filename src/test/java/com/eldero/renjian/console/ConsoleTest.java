package com.eldero.renjian.console;

import c.e.ft01.GetHanziUnicode;

import com.eldero.renjian.utils.TxtContentDeal;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/** The two console programs (no Android classes, plain JUnit), and TxtContentDeal's wrapping. */
public class ConsoleTest {

    @Test
    public void mainMethodsPrintTheirResults() throws Exception {
        assertEquals("刘 : 21016\n", run(() -> GetHanziUnicode.main(new String[0])));
        // text before <p> on its own line; a paragraph closed on the next line loses its tags
        assertEquals("ss :ttt\nffffff\0xA0这是多么大的工程。是谁开始把它建筑？\n<a href=\"tianwen_qy_002\">解释</a>\n\n",
                run(() -> TxtContentDeal.main(new String[0])));
    }

    @Test
    public void linesAreCentredIndentedAndWrapped() {
        TxtContentDeal deal = new TxtContentDeal(); // 15 characters a line
        String k = TxtContentDeal.konggeHanzi;
        // centred: (15 - 5) / 2 = 5 full-width spaces; <startLeft> lines and empty lines kept as they are
        assertEquals(k + k + k + k + k + "春眠不觉晓\n" + "\n" + "左边\n",
                deal.dealCenterLeft("春眠不觉晓\n\n<startLeft>左边", 0));
        // indent 3: 12 characters fit, 13 are cut 12 + 1 (no delimiter)
        assertEquals(k + k + k + "一二三四五六七八九十百千\n",
                deal.dealCenterLeft("一二三四五六七八九十百千", 3));
        assertEquals(k + k + k + "一二三四五六七八九十百千\n" + k + k + k + "万\n",
                deal.dealCenterLeft("一二三四五六七八九十百千万", 3));
        // too long with a delimiter: cut at each "，" (dropped), each piece centred
        assertEquals(k + k + "白日依山尽黄河入海流\n" + k + k + k + k + k + "欲穷千里目\n",
                deal.dealCenterLeft("白日依山尽黄河入海流，欲穷千里目", 0));
        // a paragraph over several lines keeps its lines and drops its tags
        assertEquals("甲\n乙\n丙\n", deal.dealCenterLeft("<p>甲\n乙\n丙</p>", 0));
    }

    private static String run(ThrowingRunnable main) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            main.run();
        } finally {
            System.setOut(old);
        }
        return out.toString(StandardCharsets.UTF_8.name()).replace(System.lineSeparator(), "\n");
    }

    private interface ThrowingRunnable {
        void run() throws Exception;
    }
}
