package com.eldero.renjian;

import android.content.Intent;
import android.widget.EditText;

import com.eldero.renjian.activities.MainActivity;
import com.eldero.renjian.activities.SearchActivity;
import com.eldero.renjian.utils.SharedpreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Search rules: an empty search is refused, a non-Chinese one gives the default character, the history. */
public class SearchRulesTest extends OnMain {
    @Test
    public void emptyNonChineseAndHistory() throws Exception {
        MainActivity main = main(1);
        SearchActivity search = search("");
        assertEquals("请输入搜索内容!", toast());
        assertFalse(search.isFinishing());

        search("福");
        search("高");
        search("天"); // a default cell's character is not kept
        search("福"); // a repeat moves to the end
        assertEquals("高福", SharedpreUtil.getString("SearchCacheKey", ""));

        tap(main, R.id.main_search);
        Intent started = nextStarted();
        search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("a");
        tap(search, R.id.search_text);
        back(main, started, search); // below U+4E00: MainActivity asks for its default, 刘 (21016)
        assertEquals("暂无该字的内容 (hucode=21016)", toast());
        assertEquals("字义", shown(main)); // 人 (built in) stays
    }

    private SearchActivity search(String text) throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText(text);
        tap(search, R.id.search_text);
        return search;
    }
}
