/*
 * Edits the content font size as a number. onResume shows the stored size, or KeyBean's initial
 * size, and tapping the title bar writes the entered value back before closing. Background color
 * follows the shared KeyBean.Color setting.
 */
package com.eldero.renjian.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.renjian.R;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.SharedpreUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ContentZitiSetActivity extends Activity implements View.OnClickListener{
    @ViewInject(R.id.titlebar_left)
    TextView titlebar_left;
    @ViewInject(R.id.titlebar_right)
    TextView titlebar_right;
    @ViewInject(R.id.contentzitisize_ll)
    LinearLayout contentzitisize_ll;
    @ViewInject(R.id.content_hz_size)
    EditText contentZitSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contentziti);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        titlebar_left.setText("内容字体设置");
        titlebar_left.setOnClickListener(this);

        titlebar_right.setBackgroundResource(R.mipmap.back_arrow_bai);
        titlebar_right.setVisibility(View.GONE);
    }
    @Override
    protected void onResume() {
        super.onResume();
        int color=SharedpreUtil.getInt(KeyBean.Color,R.color.c1);
        contentzitisize_ll.setBackgroundResource(color);
        // Shown as text in the EditText; the same key is written back in onClick.
        int contentziSize=SharedpreUtil.getInt(KeyBean.ContentZitiSize, KeyBean.Content_Ziti_InitSize);
        contentZitSize.setText(""+contentziSize);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left:
                String contentziSize= contentZitSize.getText().toString();
                // Only input of exactly two digits is kept; empty input, "9" or "100" all become
                // 12, while "24" stays 24 and "08" parses to 8.
                if(contentziSize.trim().equals(""))
                    contentziSize="12";
                if(!contentziSize.matches("\\d{2}"))
                    contentziSize="12";
                SharedpreUtil.putInt(KeyBean.ContentZitiSize, Integer.parseInt(contentziSize));
                finish();
                break;
        }
    }

}
