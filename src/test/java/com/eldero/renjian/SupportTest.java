/*
 * Drives MainActivity through sixteen searches, then checks what happens when a seventeenth
 * character is refused. Each search taps the search button and checks that SearchActivity was
 * requested. It then feeds a result back with code 302 and the character's code point in "hucode".
 * Once the limit is hit, the support popup's pay button requests GouMaiActivity, while cancel
 * closes the popup. After that, search and the links start nothing and the popup returns.
 */
package com.eldero.renjian;

import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.eldero.renjian.activities.GouMaiActivity;
import com.eldero.renjian.activities.MainActivity;
import com.eldero.renjian.activities.SearchActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Once the 16 dots are spent the server answers 8001 -> support popup -> GouMaiActivity; search and links are blocked. */
public class SupportTest extends OnMain {
    @Test
    public void outOfDotsShowsSupport() throws Exception {
        MainActivity main = main(1);
        for (char c : "人间天地日月山水孝富寿康德福长久".toCharArray()) {
            search(main, c); // each new character shown spends a dot
        }
        assertNull(popup());
        // The seventeenth character is refused: the tab still names 久, the last of the sixteen,
        // and the support popup appears.
        search(main, '高');
        assertEquals("久·字义", shown(main));
        popup().findViewById(R.id.btn_zanzhu_gofee).performClick();
        settle();
        assertEquals(GouMaiActivity.class.getName(), nextStarted().getComponent().getClassName());

        tap(main, R.id.main_search); // 8001 blocks search
        assertNull(nextStarted());
        // Cancel must leave no popup behind, so the assertNotNull after clickLink proves the link
        // raised it anew.
        popup().findViewById(R.id.btn_zanzhu_cancle).performClick();
        settle();
        assertNull(popup());
        clickLink(main); // and the links
        assertNull(nextStarted());
        assertNotNull(popup());
    }

    private void search(MainActivity main, char c) throws Exception {
        tap(main, R.id.main_search);
        Intent started = nextStarted();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        // Casting the char gives its code point, so '人' is passed as 20154; 302 is the result code
        // MainActivity receives here.
        shadowOf(main).receiveResult(started, 302, new Intent().putExtra("hucode", (int) c));
        settle();
    }

    private static View popup() {
        // Returns the first attached window view holding the pay button, or null. A dismissed
        // popup whose view is no longer attached counts as absent.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.isAttachedToWindow() && view.findViewById(R.id.btn_zanzhu_gofee) != null) {
                return view;
            }
        }
        return null;
    }
}
