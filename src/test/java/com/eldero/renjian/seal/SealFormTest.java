package com.eldero.renjian.seal;

import android.content.Intent;
import android.widget.EditText;

import com.eldero.renjian.AppTest;
import com.eldero.renjian.R;
import com.eldero.renjian.activities.YinzhangActivityN;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The seal form's checks before any character is looked up: Chinese text only, and the column list. */
public class SealFormTest extends AppTest {
    private static final String COLUMNS = "请检查印章的每列字数的设置：\n综合应该等于文字个数，\n数字个数与列数相等。\n最大列数4";

    @Test
    public void wrongTextAndWrongColumnListsAreRefused() throws Exception {
        YinzhangActivityN form = launch(YinzhangActivityN.class, new Intent(app, YinzhangActivityN.class));
        assertEquals("注意必须是汉字！", press(form, "A人", "0", ""));
        assertEquals(COLUMNS, press(form, "天地人山水", "5", "11111")); // more than 4 columns
        assertEquals(COLUMNS, press(form, "天地人山水", "2", "33"));    // 6 characters, not 5
        assertEquals(COLUMNS, press(form, "天地人山水", "3", "23"));    // 2 numbers for 3 columns
        assertEquals(COLUMNS, press(form, "天地人山水日", "2", "321")); // 3 numbers for 2 columns
        assertEquals(COLUMNS, press(form, "天地人山水", "2", ""));      // no numbers
    }

    /** Types the text and the column fields, presses the button; the toast shown, no screen started. */
    private String press(YinzhangActivityN form, String text, String columns, String perColumn) throws Exception {
        ShadowToast.reset();
        ((EditText) form.findViewById(R.id.yinzhang_content)).setText(text);
        ((EditText) form.findViewById(R.id.yinzhang_lieshuv)).setText(columns);
        ((EditText) form.findViewById(R.id.yinzhang_lieshulistv)).setText(perColumn);
        tap(form, R.id.yinzhang_btn);
        assertNull(nextStarted());
        return toast();
    }
}
