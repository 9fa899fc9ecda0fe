/*
 * Lets the user pick a colour from a fixed palette shown as a three-column grid of square
 * swatches. A tap saves that swatch's colour resource ID through SharedpreUtil under
 * KeyBean.Ziti_Color and rebuilds the grid so the check mark follows the stored value. On every
 * resume the root layout takes the background resource stored under KeyBean.Color.
 */
package com.eldero.renjian.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.renjian.R;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.SharedpreUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ZitiyanseActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.titlebar_left)
	TextView titlebar_left;
	@ViewInject(R.id.titlebar_right)
	TextView titlebar_right;
	@ViewInject(R.id.zitiyanse_grid)
	GridView zitiyanse_grid;
	@ViewInject(R.id.zitiyanse)
	LinearLayout zitiyanse;
	
	private FrameLayout.LayoutParams params1;
	private MyBaseAdapter adapter;
	
	/**
	 * Grid position indexes this array directly, and what gets stored is one of these resource
	 * IDs, not a resolved colour value.
	 */
	private int[] colors = {R.color.c1, R.color.main_green, R.color.main_blue, R.color.blue, R.color.mediumblue, R.color.blanchedalmond,
			R.color.main_black, R.color.main_dark, R.color.bisque, R.color.h_zi_a, R.color.h_zi_b};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zitiyanse);
		// Fills the @ViewInject fields, so it must come after setContentView, whose layout holds
		// those views.
		ViewUtils.inject(this);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int sreenW1 = dm.widthPixels;
		// Three swatches per row after 40 px of margin: a 1080 px wide screen gives (1080 - 40) /
		// 3 = 346 px, with the remainder dropped.
		int width1 = (sreenW1 - 40) / 3;//算出图片的宽
		
		// Every swatch shares this square size, and it is built before initView attaches the
		// adapter.
		params1 = new FrameLayout.LayoutParams(width1, width1);
		
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		int colorzi = SharedpreUtil.getInt(KeyBean.Ziti_Color, R.color.c1);
		// Used as a background resource below, so the stored int must be a resource ID; with
		// nothing stored it falls back to R.color.c1.
		int colorbj = SharedpreUtil.getInt(KeyBean.Color, R.color.c1);
		// 背景颜色每次进入该界面加载
		zitiyanse.setBackgroundResource(colorbj);
	}

	private void initView() {
		titlebar_left.setText("字体颜色");
		titlebar_left.setOnClickListener(this);
		titlebar_right.setBackgroundResource(R.mipmap.back_arrow_bai);
		titlebar_right.setVisibility(View.GONE);
		
		//设置GridView列数
		zitiyanse_grid.setNumColumns(3);
		adapter = new MyBaseAdapter();
		zitiyanse_grid.setAdapter(adapter);
		zitiyanse_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getCount returns colors.length, so a tapped position is a valid index here.
				SharedpreUtil.putInt(KeyBean.Ziti_Color, colors[position]);
				// Redraws the swatches so getView re-reads the stored colour and moves the check
				// mark.
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		}
	}
	
	/**
	 * Selection is not held here; each getView call reads it back from SharedpreUtil.
	 */
	public class MyBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return colors.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(ZitiyanseActivity.this, R.layout.item_grid_beijing, null);
			ImageView bj_color = (ImageView) view.findViewById(R.id.beijing_color);
			ImageView bj_dui = (ImageView) view.findViewById(R.id.beijing_dui);
			bj_color.setLayoutParams(params1);
			bj_color.setBackgroundResource(colors[position]);
			int colorZt = SharedpreUtil.getInt(KeyBean.Ziti_Color, R.color.c1);
			// With nothing stored, the default R.color.c1 equals colors[0], so the first swatch
			// shows as chosen.
			if(colorZt == colors[position]){
				bj_dui.setVisibility(View.VISIBLE);
			}else{
				bj_dui.setVisibility(View.INVISIBLE);
			}
			return view;
		}
	}
}
