/*
 * Lets the user pick one of four font-style options and one of six background options, each group
 * shown as a row of selectable TextViews and stored through SharedpreUtil. initView restores the
 * highlighted choice from the stored index and color string. onClick clears the tapped view's
 * whole group, selects the tapped view and writes its value back, so after a click exactly one
 * view in that group is selected. onResume reapplies the shared background color resource to the
 * root layout and re-derives only the first font option's selection from storage.
 */
package com.eldero.renjian.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.renjian.R;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.SharedpreUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FavoSetActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.titlebar_left)
    TextView titlebar_left;
    @ViewInject(R.id.titlebar_right)
    TextView titlebar_right;

    @ViewInject(R.id.favo_set_ll)
    LinearLayout favo_set_ll;
    @ViewInject(R.id.fzx_set_kai)
    TextView fzx_set_kai ;
    @ViewInject(R.id.fzx_set_song)
    TextView fzx_set_song ;
    @ViewInject(R.id.fzx_set_xing)
    TextView fzx_set_xing ;
    @ViewInject(R.id.fzx_set_li)
    TextView fzx_set_li ;

    @ViewInject(R.id.fbj_set_0)
    TextView fbj_set_0 ;
    @ViewInject(R.id.fbj_set_1)
    TextView fbj_set_1 ;
    @ViewInject(R.id.fbj_set_2)
    TextView fbj_set_2 ;
    @ViewInject(R.id.fbj_set_3)
    TextView fbj_set_3 ;
    @ViewInject(R.id.fbj_set_4)
    TextView fbj_set_4 ;
    @ViewInject(R.id.fbj_set_5)
    TextView fbj_set_5 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favo_set);
        // ViewUtils.inject has to run after setContentView so the annotated fields can be found in
        // the inflated layout, and initView comes after it because it dereferences those fields.
        ViewUtils.inject(this);
        initView();
    }


    private void initView() {
        titlebar_left.setText("喜爱的设置");
        titlebar_left.setOnClickListener(this);
        titlebar_right.setBackgroundResource(R.mipmap.back_arrow_bai);
        titlebar_right.setVisibility(View.GONE);

        // The default of 2 means the first option (kai) is highlighted when nothing is stored; a
        // stored value other than 2, 4, 5 or 6 leaves all four unselected.
        int zxInd = SharedpreUtil.getInt(KeyBean.FavoZX_IND, 2);
        fzx_set_kai.setOnClickListener(this);
        fzx_set_xing.setOnClickListener(this);
        fzx_set_song.setOnClickListener(this);
        fzx_set_li.setOnClickListener(this);
        if (zxInd == 2) {
            fzx_set_kai.setSelected(true);
        }
        if (zxInd == 4) {
            fzx_set_song.setSelected(true);
        }
        if (zxInd == 5) {
            fzx_set_xing.setSelected(true);
        }
        if (zxInd == 6) {
            fzx_set_li.setSelected(true);
        }

        fbj_set_0.setOnClickListener(this);
        fbj_set_1.setOnClickListener(this);
        fbj_set_2.setOnClickListener(this);
        fbj_set_3.setOnClickListener(this);
        fbj_set_4.setOnClickListener(this);
        fbj_set_5.setOnClickListener(this);
        // The empty default matches none of the six strings below, so no background option starts
        // selected until one has been tapped and saved.
        String bjColor = SharedpreUtil.getString(KeyBean.FavoZBJ_COLOR, "");
        if (bjColor.equals("#F5F5F5")) {
            fbj_set_0.setSelected(true);
        }
        if (bjColor.equals("#F5DEB3")) {
            fbj_set_1.setSelected(true);
        }
        if (bjColor.equals("#87CEEB")) {
            fbj_set_2.setSelected(true);
        }
        if (bjColor.equals("#BDFCC9")) {
            fbj_set_3.setSelected(true);
        }
        if (bjColor.equals("#FF6347")) {
            fbj_set_4.setSelected(true);
        }
        if (bjColor.equals("#F0E68C")) {
            fbj_set_5.setSelected(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored value is a color resource id, defaulting to R.color.c1, and it is applied as
        // the layout background each time the screen returns to the foreground.
        int color = SharedpreUtil.getInt(KeyBean.Color, R.color.c1);
        favo_set_ll.setBackgroundResource(color);
        int nr = SharedpreUtil.getInt(KeyBean.NeiRong, 1);
        // Only the first font option is re-synced here. It becomes selected when the stored index
        // is 2, including the default when nothing is stored, and deselected otherwise; the other
        // three keep whatever state initView or onClick left.
        fzx_set_kai.setSelected(SharedpreUtil.getInt(KeyBean.FavoZX_IND, 2) == 2);
    }

    @Override
    public void onClick(View v) {
        // 0 and the empty string mean "nothing chosen", so after the switch only the tapped group
        // is written; tapping the title bar writes neither.
        int zxInd = 0; //不符合条件，取0
        String bjColor = "";
        switch (v.getId()) {
            case R.id.titlebar_left:
                finish();
                break;

            case R.id.fzx_set_kai:
                // The group is cleared first so only one font option stays selected; e.g. after
                // tapping song, song is the only selected view and 4 is stored.
                disableZXAll();
                fzx_set_kai.setSelected(true);
                zxInd = 2;
                break;
            case R.id.fzx_set_song:
                disableZXAll();
                fzx_set_song.setSelected(true);
                zxInd = 4;
                break;
            case R.id.fzx_set_xing:
                disableZXAll();
                fzx_set_xing.setSelected(true);
                zxInd = 5;
                break;
            case R.id.fzx_set_li:
                disableZXAll();
                fzx_set_li.setSelected(true);
                zxInd = 6;
                break;


            // Background options follow the same pattern as the font options, storing a fixed
            // color string instead of an index.
            case R.id.fbj_set_0:
                disableBJAll();
                fbj_set_0.setSelected(true);
                bjColor = "#F5F5F5";
                break;
            case R.id.fbj_set_1:
                disableBJAll();
                fbj_set_1.setSelected(true);
                bjColor = "#F5DEB3";
                break;
            case R.id.fbj_set_2:
                disableBJAll();
                fbj_set_2.setSelected(true);
                bjColor = "#87CEEB";
                break;
            case R.id.fbj_set_3:
                disableBJAll();
                fbj_set_3.setSelected(true);
                bjColor = "#BDFCC9";
                break;
            case R.id.fbj_set_4:
                disableBJAll();
                fbj_set_4.setSelected(true);
                bjColor = "#FF6347";
                break;
            case R.id.fbj_set_5:
                disableBJAll();
                fbj_set_5.setSelected(true);
                bjColor = "#F0E68C";
                break;
        }


        if (zxInd != 0) {
            SharedpreUtil.putInt(KeyBean.FavoZX_IND, zxInd);
        }
        if (!bjColor.equals("")) {
            SharedpreUtil.putString(KeyBean.FavoZBJ_COLOR, bjColor);
        }

    }

    private void disableZXAll() {
        fzx_set_kai.setSelected(false);
        fzx_set_song.setSelected(false);
        fzx_set_xing.setSelected(false);
        fzx_set_li.setSelected(false);
    }

    private void disableBJAll() {
        fbj_set_0.setSelected(false);
        fbj_set_1.setSelected(false);
        fbj_set_2.setSelected(false);
        fbj_set_3.setSelected(false);
        fbj_set_4.setSelected(false);
        fbj_set_5.setSelected(false);
    }
}
