/*
 * Collects a phone string from the input field and returns it to the calling activity with result
 * code 301 under the extra "phone", then closes. If the field is empty, no result is set and the
 * screen stays open. The background follows the saved color preference.
 */
package com.eldero.renjian.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.renjian.R;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.SharedpreUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class EditActivity extends Activity implements View.OnClickListener{
	
	@ViewInject(R.id.edit_ll)
	LinearLayout edit_ll;
	@ViewInject(R.id.edit)
	EditText edit;
	@ViewInject(R.id.edit_submit)
	TextView edit_submit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		edit_submit.setOnClickListener(this);
	}
	@Override
    protected void onResume(){
		super.onResume();
		// This is re-read on every resume, not once in onCreate, so a color changed on another
		// screen shows when the user comes back here. R.color.c1 is the fallback when nothing is
		// stored.
		int color = SharedpreUtil.getInt(KeyBean.Color, R.color.c1);
		edit_ll.setBackgroundResource(color);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.edit_ll:
			finish();
			break;
		case R.id.edit_submit:
			String phone = edit.getText().toString();
			// The caller only ever receives code 301 with a non-empty phone, because empty input
			// neither sets a result nor finishes.
			if(!TextUtils.isEmpty(phone)){
				Intent intent = new Intent();
				intent.putExtra("phone",phone);
				setResult(301,intent);
				finish();
			}
			break;
		}
	}
}
