/*
 * Shows a titled screen whose left title text closes it and whose background is reapplied from the
 * stored colour on every resume.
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

/**背景色
 */
public class TempActivity extends Activity implements View.OnClickListener{
	@ViewInject(R.id.titlebar_left)TextView titlebar_left;
	@ViewInject(R.id.titlebar_right)TextView titlebar_right;
	@ViewInject(R.id.temp_ll)LinearLayout temp_ll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_temp);
		// Must follow setContentView so the annotated fields are found in the inflated layout.
		ViewUtils.inject(this);
		
		initView();
	}
	
	/**
	 * @Description 初始化view
	 */
	private void initView() {
		titlebar_left.setText("背景色");
		titlebar_left.setOnClickListener(this);
		titlebar_right.setBackgroundResource(R.mipmap.back_arrow_bai);
		// Only the left title text is used here; the right one is hidden.
		titlebar_right.setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A stored colour resource id, defaulting to R.color.c1, so a colour saved elsewhere shows
		// on return.
		int color = SharedpreUtil.getInt(KeyBean.Color, R.color.c1);
		temp_ll.setBackgroundResource(color);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;

		default:
			break;
		}
		
	}
}
