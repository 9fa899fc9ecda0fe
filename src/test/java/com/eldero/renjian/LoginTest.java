/*
 * Walks LoginActivity through one session. An empty phone is refused. A code request fills the
 * code field with six digits, and a wrong code leaves the stored login flag false. The right code
 * stores the login flag, the phone and a non-empty token, then sets result 301 and finishes.
 */
package com.eldero.renjian;

import android.widget.EditText;

import com.eldero.renjian.activities.LoginActivity;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.SharedpreUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LoginActivity, started by an intent: a code from the server for a phone, a wrong code refused, register. */
public class LoginTest extends AppTest {

    @Test
    public void codeFromTheServerRegistersThePhone() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        EditText phone = login.findViewById(R.id.login_phone);
        EditText code = login.findViewById(R.id.login_code);
        tap(login, R.id.login_getcode);
        assertEquals("请输入手机号", toast());

        phone.setText("13800001111");
        tap(login, R.id.login_getcode);
        assertEquals("验证码已发送", toast());
        String sent = code.getText().toString();
        assertTrue(sent, sent.matches("\\d{6}"));

        // Picks a six-digit value that is certain to differ from the code that was sent.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        tap(login, R.id.login_submit);
        assertEquals("验证码错误", toast());
        assertFalse(SharedpreUtil.getBoolean(KeyBean.Login, false));

        code.setText(sent);
        tap(login, R.id.login_submit);
        assertEquals("注册成功", toast());
        assertTrue(SharedpreUtil.getBoolean(KeyBean.Login, false));
        assertEquals("13800001111", SharedpreUtil.getString(KeyBean.Phone, ""));
        assertFalse(SharedpreUtil.getString(KeyBean.Token, "").isEmpty());
        assertEquals(301, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }
}
