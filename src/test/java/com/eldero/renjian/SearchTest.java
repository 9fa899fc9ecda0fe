/*
 * Opens SearchActivity from MainActivity twice, once typing 福 and once tapping grid cell 9. Each
 * time the started intent is kept so that the search result can be handed back to MainActivity
 * before the shown title is checked; it then checks the stored search flag before and after
 * stepping on.
 */
package com.eldero.renjian;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.eldero.renjian.activities.DatuActivity;
import com.eldero.renjian.activities.MainActivity;
import com.eldero.renjian.activities.SearchActivity;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.SharedpreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** A typed character or a grid cell of SearchActivity is shown on MainActivity. */
public class SearchTest extends OnMain {
    @Test
    public void typedAndGridCharactersShown() throws Exception {
        MainActivity main = main(1);
        Intent started = open(main);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("福");
        tap(search, R.id.search_text);
        back(main, started, search);
        assertEquals("福·字义", shown(main));
        // After a searched character is shown, searchFlag is stored as 1.
        assertEquals(1, SharedpreUtil.getInt("searchFlag", 0));
        tap(main, R.id.main_image4); // the large view draws the searched character, not the built-in
        assertEquals(DatuActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The char literal is compared by its code point with the static current-character field
        // used by the large view.
        assertEquals('福', KeyBean.curCharInt);

        started = open(main);
        search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        GridView grid = search.findViewById(R.id.search_grid);
        // getView is called with no recycled view, so cell 9 is built directly from the adapter.
        assertEquals("孝", grid.getAdapter().getView(9, null, grid)
                .<android.widget.TextView>findViewById(R.id.search_item).getText().toString()); // 福, 5 blanks, 天地人孝
        // A null view is passed, so this works only if the click handler uses the position alone.
        grid.performItemClick(null, 9, 0);
        back(main, started, search);
        assertEquals("孝·字义", shown(main));

        tap(main, R.id.main_down);
        // A default of 1 makes this fail if the key were missing, so stepping down must store 0.
        assertEquals(0, SharedpreUtil.getInt("searchFlag", 1));
    }

    private Intent open(MainActivity main) throws Exception {
        tap(main, R.id.main_search);
        Intent started = nextStarted();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }
}
