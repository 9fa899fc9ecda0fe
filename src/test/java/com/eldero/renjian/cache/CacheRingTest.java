/*
 * Checks that CacheFile trims what it stores: 65 saved characters leave 30 and 37 favourites leave
 * 36, with the earliest codes gone. Both maps are read back through CacheFile's static loaders
 * rather than the maps handed to the save calls, so the checks see what was stored.
 */
package com.eldero.renjian.cache;

import com.eldero.renjian.AppTest;
import com.eldero.renjian.beans.TableData;
import com.dalvanex.file.util.CacheFile;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** CacheFile keeps the last 30 characters fetched and the last 36 favourites, oldest dropped first. */
public class CacheRingTest extends AppTest {

    /**
     * Counts only Integer keys, so any non-character entries in the stored map are left out.
     */
    private static int characters(Map map) {
        int n = 0;
        for (Object key : map.keySet()) {
            n += key instanceof Integer ? 1 : 0;
        }
        return n;
    }

    @Test
    public void ringsOf30And36DropTheOldest() {
        CacheFile cacheFile = new CacheFile();
        Map cache = new HashMap();
        for (int code = 0x4e00; code < 0x4e00 + 65; code++) {
            cacheFile.saveCacheFile(code, cache, new TableData());
        }
        Map stored = CacheFile.initCacheMap();
        // 65 - 30 = 35 codes dropped: offsets 0 to 34 are gone and 35 to 64 remain.
        assertEquals(30, characters(stored));
        assertFalse(stored.containsKey(0x4e00 + 34));
        assertTrue(stored.containsKey(0x4e00 + 35));
        assertTrue(stored.containsKey(0x4e00 + 64));

        Map favo = new HashMap();
        for (int code = 0x4e00; code < 0x4e00 + 37; code++) {
            cacheFile.saveMyFavoFile(code, favo, new TableData());
        }
        stored = CacheFile.initMyFavoriteMap();
        // 37 - 36 = 1: only the first favourite, offset 0, is dropped.
        assertEquals(36, characters(stored));
        assertFalse(stored.containsKey(0x4e00));
        assertTrue(stored.containsKey(0x4e00 + 1));
        assertTrue(stored.containsKey(0x4e00 + 36));
    }
}
