/*
 * Shows and stores the reading settings for content: which of three content modes is chosen, which
 * of two query styles is chosen, a saved position for each mode, and a content font size. onResume
 * reads every value from SharedpreUtil and marks the matching views as selected. onClick writes
 * the mode and query style at once, but writes the position and font size only when the title-bar
 * button closes the screen. A TextWatcher on the font-size field previews the typed size in a
 * sample text view and logs how many characters of that size fit across the screen.
 */
package com.eldero.renjian.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.renjian.R;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.SharedpreUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class NeiRongActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.titlebar_left)
    TextView titlebar_left;
    @ViewInject(R.id.titlebar_right)
    TextView titlebar_right;
    @ViewInject(R.id.neirong_ll)
    LinearLayout neirong_ll;
    @ViewInject(R.id.neorong_set1)
    TextView neorong_set1;
    @ViewInject(R.id.neorong_set2)
    TextView neorong_set2;
    @ViewInject(R.id.neorong_setsan)
    TextView neorong_setsan;
    @ViewInject(R.id.neorong_query_set1)
    TextView neorong_query_set1;
    @ViewInject(R.id.neorong_query_set2)
    TextView neorong_query_set2;

    @ViewInject(R.id.cur_hz_pos)
    EditText curHzPos;

    @ViewInject(R.id.content_hz_size)
    EditText contentZitSize;

    @ViewInject(R.id.content_hz_size_text)
    EditText csText;
    /**
     * Screen width in pixels, set in onResume. afterTextChanged divides it by a pixel text size,
     * so both values use the same unit.
     */
    int screenWithPx;

    /**
     * Current content mode. onResume sets it from storage, and the three mode buttons set it to 1,
     * 2 or 4. It is also the suffix of the per-mode position key.
     */
    int curContInd = 0;
    int curContQueryStyle = 0;
    /**
     * Font size read in onResume and shown in contentZitSize. The value that gets saved comes from
     * the field's text, not from this field.
     */
    int zitiSize = 12;

    String logTag = "NeiRongSet";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neirong);
        // Must run before initView, because the @ViewInject fields stay null until
        // ViewUtils.inject fills them.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        titlebar_left.setText("内容");
        titlebar_left.setOnClickListener(this);
        titlebar_right.setBackgroundResource(R.mipmap.back_arrow_bai);
        titlebar_right.setVisibility(View.GONE);
        neorong_set1.setOnClickListener(this);
        neorong_set2.setOnClickListener(this);
        neorong_setsan.setOnClickListener(this);
        neorong_query_set1.setOnClickListener(this);
        neorong_query_set2.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored value is a resource id and goes straight to setBackgroundResource. Reading it
        // again on every resume shows a colour changed on another screen.
        int color = SharedpreUtil.getInt(KeyBean.Color, R.color.c1);
        neirong_ll.setBackgroundResource(color);
        int ind = SharedpreUtil.getInt(KeyBean.NeiRong, 1);
        neorong_set1.setSelected(false);
        neorong_set2.setSelected(false);
        neorong_setsan.setSelected(false);
        // Any stored value other than 1 or 2 selects the third button. That includes the 4 that
        // the third button writes.
        if (ind == 1) {
            neorong_set1.setSelected(true);
        } else if (ind == 2) {
            neorong_set2.setSelected(true);
        } else {
            neorong_setsan.setSelected(true);
        }
        curContInd = ind;

        int queryStyle = SharedpreUtil.getInt(KeyBean.NeiRongQueryStyle, 1);
        neorong_query_set1.setSelected(false);
        neorong_query_set2.setSelected(false);
        // A stored value other than 1 or 2 leaves both query-style buttons unselected.
        if (queryStyle == 1) {
            neorong_query_set1.setSelected(true);
        } else if (queryStyle == 2) {
            neorong_query_set2.setSelected(true);
        }
        curContQueryStyle = queryStyle;
        // Each mode has its own position key. For example, mode 2 reads KeyBean.NeiRong + "_2",
        // and the default is 1.
        int pos = SharedpreUtil.getInt(KeyBean.NeiRong+"_"+curContInd, 1);
        curHzPos.setText(""+pos);

        zitiSize = SharedpreUtil.getInt(KeyBean.ContentZitiSize, KeyBean.Content_Ziti_InitSize);
        contentZitSize.setText(""+zitiSize);
        // The listener is attached after setText on the line above, so loading the stored size
        // does not trigger a preview.
        contentZitSize.addTextChangedListener(textWatcher);

        //获取屏幕宽度
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWithPx = metrics.widthPixels;
    }

    @Override
    public void onClick(View v) {
        // Stays 0 for the title-bar and query-style clicks, so only the three mode buttons reach
        // the block at the end.
        int newInd = 0;
        switch (v.getId()) {
            case R.id.titlebar_left:
                String curPos = curHzPos.getText().toString();
                // A blank position is saved as 1.
                if (curPos.trim().equals("")) {
                    curPos = "1";
                }
                SharedpreUtil.putInt(KeyBean.NeiRong+"_"+curContInd, Integer.parseInt(curPos));

                String zitiSizeStr = contentZitSize.getText().toString();
                if (zitiSizeStr.trim().equals("")) {
                    zitiSizeStr = "16";
                }
                // The text must be exactly two digits. For example, "8" or "100" becomes 16, while
                // "35" passes here and is then capped to 25 below. The saved size is therefore 10
                // to 30, or 25.
                if(!zitiSizeStr.matches("\\d{2}"))  {
                    zitiSizeStr = "16";
                }
                int tizi = Integer.parseInt(zitiSizeStr);
                if (tizi > 30) {
                    tizi = 25;
                }

                SharedpreUtil.putInt(KeyBean.ContentZitiSize, tizi);
                // Leaving through this button is the only path that writes the position and font
                // size. Other ways of leaving the screen do not save them.
                finish();
                break;
            case R.id.neorong_set1:
                neorong_set1.setSelected(true);
                neorong_set2.setSelected(false);
                neorong_setsan.setSelected(false);
                newInd = 1;
                break;
            case R.id.neorong_set2:
                neorong_set2.setSelected(true);
                neorong_set1.setSelected(false);
                neorong_setsan.setSelected(false);
                newInd = 2;
                break;
            case R.id.neorong_setsan:
                neorong_set2.setSelected(false);
                neorong_set1.setSelected(false);
                neorong_setsan.setSelected(true);
                // The third mode is stored as 4, not 3. onResume still maps it back to the third
                // button through its else branch.
                newInd = 4;
                break;
            case R.id.neorong_query_set1:
                neorong_query_set1.setSelected(true);
                neorong_query_set2.setSelected(false);
                curContQueryStyle = 1;
                // The query style is saved as soon as it is clicked, unlike the position and font
                // size.
                SharedpreUtil.putInt(KeyBean.NeiRongQueryStyle, curContQueryStyle);
                break;
            case R.id.neorong_query_set2:
                neorong_query_set2.setSelected(true);
                neorong_query_set1.setSelected(false);
                curContQueryStyle = 2;
                SharedpreUtil.putInt(KeyBean.NeiRongQueryStyle, curContQueryStyle);
                break;
        }
        // Switching modes saves the new mode and overwrites curHzPos with that mode's stored
        // position. A position typed for the previous mode that has not yet been saved through the
        // title bar is replaced.
        if (newInd != 0) {
            curContInd = newInd;
            SharedpreUtil.putInt(KeyBean.NeiRong, newInd);
            curHzPos.setText(""+SharedpreUtil.getInt(KeyBean.NeiRong+"_"+curContInd, 1));
        }
    }

    /**
     * Previews the font size typed in contentZitSize on csText, without saving anything.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            System.out.println("-1-onTextChanged-->" + contentZitSize.getText().toString() + "<--");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            System.out.println("-2-beforeTextChanged-->" + contentZitSize.getText().toString() + "<--");
        }

        @Override
        public void afterTextChanged(Editable s) {
            String newZitiSizeString = contentZitSize.getText().toString();
            System.out.println("-3-afterTextChanged-->" + newZitiSizeString + "<-- old size :" + csText.getTextSize());
            // Text that is not exactly two digits is ignored. For example, typing "2" then "24"
            // previews only at "24".
            if(!newZitiSizeString.matches("\\d{2}"))  {
                return;
            }
            int newZitiSize = Integer.parseInt(newZitiSizeString);
            if(newZitiSize > 40) {
                return;
            }
            // setTextSize(int) takes scaled-pixel units, while getTextSize returns pixels. For
            // example, a size of 16 on a screen with density 3 reads back as 48.
            csText.setTextSize(newZitiSize);
            csText.setText("行唐京瑞文测试文字");

            int ziWidthPx = (int)csText.getTextSize();
            // Estimates how many characters fit in one line, for example 1080 / 48 = 22. The
            // result is only logged.
            int cnt = screenWithPx / ziWidthPx;
            Log.i(logTag, "ziWidthPx:" + ziWidthPx + ", secreenWidth:" + screenWithPx + ", cnt :" + cnt);
        }
    };
}
