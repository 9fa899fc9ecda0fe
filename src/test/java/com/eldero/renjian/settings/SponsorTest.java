/*
 * Logs in, lists the server's three items, and buys the second. The phone number is taken through
 * EditActivity, whose result the test hands back by hand. Two orders are placed on the server, one
 * per payment method, and each is kept in GlobalVariable.orderInfo. The Alipay answer is read from
 * the log. The account's points are checked unchanged at 16 at the end.
 */
package com.eldero.renjian.settings;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.renjian.AppTest;
import com.eldero.renjian.R;
import com.eldero.renjian.activities.EditActivity;
import com.eldero.renjian.activities.GouMaiActivity;
import com.eldero.renjian.activities.PaypActivity;
import com.eldero.renjian.activities.YuEActivity;
import com.eldero.renjian.utils.GlobalVariable;
import com.eldero.renjian.utils.LogonUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Items from the server, buy, phone via EditActivity, order on the server; the payment stays unpaid, nothing credited. */
public class SponsorTest extends AppTest {

    @Test
    public void orderIsCreatedButNothingCredited() throws Exception {
        LogonUtil.logonAct(app, "test", 301);
        settle();
        GouMaiActivity goumai = launch(GouMaiActivity.class);
        ListView list = goumai.findViewById(R.id.goumai_listview);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        // Row 1 is the second item; its name, price and the id "2" it sends are checked together.
        assertEquals("300点", ((TextView) row.findViewById(R.id.goumai_name)).getText().toString());
        assertEquals("￥3", ((TextView) row.findViewById(R.id.goumai_money)).getText().toString());
        row.findViewById(R.id.goumai_mai).performClick();
        Intent buy = nextStarted();
        assertEquals("2", buy.getStringExtra("id"));

        // the phone: an empty one is refused, a typed one comes back
        PaypActivity payp = launch(PaypActivity.class, buy);
        tap(payp, R.id.payp_phone);
        Intent ask = nextStarted();
        EditActivity edit = launch(EditActivity.class, ask);
        // An empty phone is refused: the editor stays open.
        tap(edit, R.id.edit_submit);
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.edit)).setText("13800001111");
        tap(edit, R.id.edit_submit);
        assertTrue(edit.isFinishing());
        // The editor's result is delivered to PaypActivity by hand, with the original request
        // intent, so the phone field fills in as it would on return.
        shadowOf(payp).receiveResult(ask, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("13800001111", ((TextView) payp.findViewById(R.id.payp_phonet)).getText().toString());

        // WeChat: the order is made; no WeChat app takes the request
        tap(payp, R.id.payp_weixin);
        tap(payp, R.id.payp_submit);
        // Submitting leaves the order in the static GlobalVariable.orderInfo, overwritten by each
        // later order.
        String wechatOrder = GlobalVariable.orderInfo.orderCode;
        assertTrue(wechatOrder, wechatOrder.startsWith("RJ"));
        assertEquals("13800001111", GlobalVariable.orderInfo.postPhone);
        // The dots field of the order equals the 300 points of the chosen item.
        assertEquals(300, GlobalVariable.orderInfo.dots);
        // Alipay: another order; the payment answers 4000 (unpaid)
        tap(payp, R.id.payp_zhifu);
        tap(payp, R.id.payp_submit);
        // A second submit makes a new order code, not a reuse of the WeChat one.
        assertNotEquals(wechatOrder, GlobalVariable.orderInfo.orderCode);
        boolean unpaid = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PayAct")) {
            // The flag is OR-ed, so any one matching "PayAct" log entry is enough.
            unpaid |= item.msg.startsWith("payz handler : resultMsgObj:resultStatus={4000}");
        }
        assertTrue(unpaid);

        // No fee is recorded and the pay screen stays open, and the points at the end show nothing
        // was added.
        assertFalse(GlobalVariable.isHadFee());
        assertFalse(payp.isFinishing());
        assertEquals("点数:16", ((TextView) launch(YuEActivity.class).findViewById(R.id.yue)).getText().toString());
    }
}
