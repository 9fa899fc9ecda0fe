/*
 * A fresh start without FirstRun shows the privacy dialog, and cancel finishes that MainActivity.
 * A second activity is paused and resumed to check that exactly one such dialog is showing. Each
 * of the dialog's two text links opens WebviewActivity with a URL built from HttpUrl plus
 * "&secr=". Agree keeps the activity running and keeps the dialog away on later launches.
 * privacy() returns the latest dialog only while it shows and holds tv_agree.
 */
package com.eldero.renjian.main;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.eldero.renjian.AppTest;
import com.eldero.renjian.R;
import com.eldero.renjian.activities.MainActivity;
import com.eldero.renjian.activities.WebviewActivity;
import com.eldero.renjian.beans.HttpUrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The first run's privacy dialog: cancel closes Main, its two links open WebviewActivity, agree goes on for good. */
public class PrivacyTest extends AppTest {

    private static Dialog privacy() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Matching on tv_agree keeps any other dialog from being taken for this one.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_agree) != null ? dialog : null;
    }

    private String openLink(Dialog dialog, int which) {
        TextView text = dialog.findViewById(R.id.tv_1);
        // The links are ClickableSpans in tv_1's text; calling onClick runs them without any touch
        // handling.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[which].onClick(text);
        Intent next = nextStarted();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        // Opening a link closes the dialog, so each resume that follows must show it again for the
        // next privacy() call.
        assertFalse(dialog.isShowing());
        return next.getStringExtra("url");
    }

    @Test
    public void cancelClosesLinksOpenPagesAgreeGoesOn() throws Exception {
        MainActivity first = launch(MainActivity.class);
        privacy().findViewById(R.id.tv_cancel).performClick();
        assertTrue(first.isFinishing());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        main.pause().resume(); // away and back with the dialog open: still the one dialog
        // Counts showing dialogs, so a second dialog added on resume would make this 2.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        assertTrue(openLink(privacy(), 0).startsWith(HttpUrl.yonghuxieyi + "&secr="));
        main.pause().resume(); // back from the page
        assertTrue(openLink(privacy(), 1).startsWith(HttpUrl.yinsizhengce + "&secr="));
        main.pause().resume();
        privacy().findViewById(R.id.tv_agree).performClick();
        assertFalse(main.get().isFinishing());
        assertEquals(null, privacy());

        // Agreeing is remembered, so a new launch shows no dialog.
        launch(MainActivity.class); // a later start asks no more
        assertEquals(null, privacy());
    }
}
