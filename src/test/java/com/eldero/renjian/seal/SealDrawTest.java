package com.eldero.renjian.seal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.dalvanex.file.util.DealTtfUtil;
import com.eldero.renjian.AppTest;
import com.eldero.renjian.activities.YinzhangDrawActivity;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.beans.TableData;
import com.eldero.renjian.utils.JsonUtil;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * What the seal rests on: JsonUtil turning a server answer into TableData (null for bad JSON), and the
 * native library's answers as YinzhangDrawActivity uses them: a glyph stretched into its slot's box, and
 * bad glyph data giving an empty bitmap (pitch < 0) that leaves its slot blank.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SealDrawTest extends AppTest {

    @Test
    public void glyphsStretchIntoTheirSlotsAndBadDataLeavesItsSlotBlank() throws Exception {
        assertNull(JsonUtil.parseJsonToBean("{\"code\":1,\"pics\":[", TableData.class));
        assertNull(JsonUtil.parseJsonToBean("<html>502</html>", TableData.class));

        String gf;
        try (InputStream in = app.getAssets().open("7imageCotent/20154_gf.txt")) {
            gf = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String kai = gf.substring(gf.indexOf("#kai__start") + 11, gf.indexOf("#kai__end")).trim();
        TableData good = JsonUtil.parseJsonToBean("{\"code\":1,\"result\":[{\"post_title\":\"人\"}],"
                + "\"pics\":[{\"gfName\":\"kai\",\"gfContent\":\"" + kai + "\"}]}", TableData.class);
        assertEquals("人", good.result.get(0).post_title);
        assertEquals("kai", good.pics.get(0).gfName);
        TableData bad = JsonUtil.parseJsonToBean("{\"code\":1,\"result\":[],\"pics\":[{\"gfName\":\"kai\","
                + "\"gfContent\":\"0x00,0x05,0x00,0x00,0x00,0x00,0x07,0x08,0x07,0x08,0x00,0x03\"}]}", TableData.class);

        new DealTtfUtil(app).mvTtfToFitDir(1); // the font, as the app's start copies it
        KeyBean.kbCacheMapXZ = new HashMap();
        KeyBean.kbCacheMapXZ.put((int) '人', good);
        KeyBean.kbCacheMapXZ.put((int) '间', bad);
        // as the seal form starts it: 5 characters, 2 columns of 3 (right) and 2 (left)
        Intent intent = new Intent(app, YinzhangDrawActivity.class).putExtra("ziti", 2).putExtra("txt", "人人人人间")
                .putExtra("yzstyle", 1).putExtra("yzzitiColor", Color.BLACK).putExtra("yzbeijingColor", Color.WHITE)
                .putExtra("yinzhangMian", 1).putExtra("pailieLieCnt", 2).putExtra("pailieVals", 23);
        Bitmap seal = SealTest.drawn(launch(YinzhangDrawActivity.class, intent));
        int w = seal.getWidth(), h = seal.getHeight();
        int[] right = inkBox(seal, w / 2, 0, w, h / 3);   // a wide slot on the right
        int[] left = inkBox(seal, 0, 0, w / 2, h / 2);    // a less wide one on the left
        assertTrue(right[2] > 0.8 * w / 2 && right[2] > 2.5 * right[3]);
        assertTrue(left[2] > 0.8 * w / 2 && left[2] > 1.5 * left[3] && left[3] > right[3]);
        assertEquals(0, inkBox(seal, 0, h / 2 + 2, w / 2, h)[2]); // 间: bad data, nothing drawn

        // the last character with no glyph data: the others are still shown
        seal = SealTest.drawn(launch(YinzhangDrawActivity.class, new Intent(intent).putExtra("txt", "人人人人和")));
        int[] front = inkBox(seal, w / 2, 0, w, h / 3);
        assertTrue(front[2] > 0);

        // mirrored: the glyph keeps its place in its slot
        int[] back = inkBox(SealTest.drawn(launch(YinzhangDrawActivity.class, intent.putExtra("yinzhangMian", 0))), w / 2, 0, w, h / 3);
        assertEquals(front[0], back[0], 1);
        assertEquals(front[2], back[2], 1);
    }

    @Test
    public void startedWithoutATextItNamesTheDefaultTextsCharacters() throws Exception {
        launch(YinzhangDrawActivity.class, new Intent(app, YinzhangDrawActivity.class));
        assertTrue(toast().startsWith("系统暂时不存在字:长"));
    }

    /** {x, y, width, height} of the non-white pixels in [x0,x1) x [y0,y1); width 0 when none. */
    private static int[] inkBox(Bitmap b, int x0, int y0, int x1, int y1) {
        int minX = x1, minY = y1, maxX = -1, maxY = -1;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                if (b.getPixel(x, y) != Color.WHITE) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        return maxX < 0 ? new int[]{0, 0, 0, 0} : new int[]{minX, minY, maxX - minX + 1, maxY - minY + 1};
    }
}
