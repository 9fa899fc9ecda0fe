package com.eldero.renjian;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.eldero.renjian.activities.ContentZitiSetActivity;
import com.eldero.renjian.activities.MainActivity;
import com.eldero.renjian.activities.NewSActivity;
import com.eldero.renjian.activities.TempActivity;
import com.eldero.renjian.activities.YinzhangActivity;
import com.eldero.renjian.activities.YinzhangDrawActivity;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.SharedpreUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The screens nothing in the app starts, each started by an intent after the app's start
 * (MainActivity: silent login, caches) and doing its work.
 */
public class UnstartedScreensTest extends AppTest {

    @Test
    public void eachScreenOpensAndWorks() throws Exception {
        SharedpreUtil.putString("FirstRun", "1");
        SharedpreUtil.putInt(KeyBean.Color, R.color.skyblue);
        launch(MainActivity.class);

        // NewSActivity: the pictures of News newsDetail id 1, paged
        KeyBean.NewID = "1";
        KeyBean.NewTitle = "甲骨文图片";
        NewSActivity news = launch(NewSActivity.class);
        ViewPager pager = news.findViewById(R.id.news_pager);
        assertEquals("甲骨文图片", ((TextView) news.findViewById(R.id.titlebar_left)).getText().toString());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("1/2", ((TextView) news.findViewById(R.id.news_page)).getText().toString());
        pager.setCurrentItem(1);
        assertEquals("2/2", ((TextView) news.findViewById(R.id.news_page)).getText().toString());

        // YinzhangActivity, the older seal screen: at most 4 characters, looked up, then the draw screen
        YinzhangActivity seal = launch(YinzhangActivity.class);
        ((EditText) seal.findViewById(R.id.yinzhang_content)).setText("三才者光星");
        ((LinearLayout) seal.findViewById(R.id.beijing_linear_1)).getChildAt(1).performClick();
        tap(seal, R.id.yinzhang_btn);
        Intent draw = nextStarted();
        assertEquals(YinzhangDrawActivity.class.getName(), draw.getComponent().getClassName());
        assertEquals("三才者光", draw.getStringExtra("txt"));
        launch(YinzhangDrawActivity.class, draw);
        assertEquals(7, draw.getIntExtra("yzstyle", 0));
        // opened again: the background chosen above, without clicking it again
        seal = launch(YinzhangActivity.class);
        tap(seal, R.id.yinzhang_btn);
        assertEquals(app.getColor(R.color.lightyellow2), nextStarted().getIntExtra("yzbeijingColor", 0));

        // ContentZitiSetActivity: a two-digit size is stored on leaving, anything else becomes 12
        ContentZitiSetActivity size = launch(ContentZitiSetActivity.class);
        EditText sizeText = size.findViewById(R.id.content_hz_size);
        sizeText.setText("16");
        tap(size, R.id.titlebar_left);
        assertEquals(16, SharedpreUtil.getInt(KeyBean.ContentZitiSize, 0));
        assertTrue(size.isFinishing());
        size = launch(ContentZitiSetActivity.class);
        assertEquals("16", ((EditText) size.findViewById(R.id.content_hz_size)).getText().toString());
        ((EditText) size.findViewById(R.id.content_hz_size)).setText("8");
        tap(size, R.id.titlebar_left);
        assertEquals(12, SharedpreUtil.getInt(KeyBean.ContentZitiSize, 0));

        // TempActivity: the chosen background colour
        TempActivity temp = launch(TempActivity.class);
        assertEquals(app.getColor(R.color.skyblue),
                ((ColorDrawable) temp.findViewById(R.id.temp_ll).getBackground()).getColor());
        assertEquals("背景色", ((TextView) temp.findViewById(R.id.titlebar_left)).getText().toString());
    }
}
