/*
 * Starts MainActivity on content 2, one step before its fourth position, steps next and reads the
 * popup shown. It then pages the popup with more and back. Next it switches the stored content to
 * 4 at position 5 and steps again, so the sixth position shows content 4's popup. popup() reads
 * the latest popup window's text and dismisses it, so each check sees a fresh popup or null.
 */
package com.eldero.renjian.main;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldero.renjian.AppTest;
import com.eldero.renjian.R;
import com.eldero.renjian.activities.MainActivity;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.SharedpreUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Next onto every 4th position of content 2 and every 6th of content 4 shows the content popup; more and back page it. */
public class ContentPopupTest extends AppTest {

    private String popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // A popup already dismissed counts as none, which is how position 5 yields null.
        if (popup == null || !popup.isShowing()) {
            return null;
        }
        String text = ((TextView) popup.getContentView().findViewById(R.id.popcontid)).getText().toString();
        popup.dismiss();
        return text;
    }

    @Test
    public void popupAtFourthOfContent2AndSixthOfContent4PagedByMoreAndBack() throws Exception {
        SharedpreUtil.putString("FirstRun", "1");
        SharedpreUtil.putInt(KeyBean.NeiRong, 2);
        // Position 3 is stored, so one next lands on 4.
        SharedpreUtil.putInt(KeyBean.NeiRong + "_2", 3);
        MainActivity main = launch(MainActivity.class);

        tap(main, R.id.main_down); // position 4
        View shown = shadowOf(app).getLatestPopupWindow().getContentView();
        TextView text = shown.findViewById(R.id.popcontid);
        assertEquals("天长地久 山高水长\n", text.getText().toString());
        shown.findViewById(R.id.btn_cont_more).performClick(); // the next part, then back
        assertEquals("福寿康宁 ", text.getText().toString());
        shown.findViewById(R.id.btn_cont_huikan).performClick();
        // After back, the text holds both parts: "天长地久 山高水长\n福寿康宁 ".
        assertEquals("天长地久 山高水长\n福寿康宁 ", popup());
        tap(main, R.id.main_down); // position 5
        assertEquals(null, popup());

        // Changed without relaunching: the next tap goes from the stored 5 to 6.
        SharedpreUtil.putInt(KeyBean.NeiRong, 4); // content 4 chosen, at position 5
        SharedpreUtil.putInt(KeyBean.NeiRong + "_4", 5);
        tap(main, R.id.main_down);
        assertEquals("三才者 天地人\n", popup());
    }
}
