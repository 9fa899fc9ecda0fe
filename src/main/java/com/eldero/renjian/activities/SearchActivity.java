/*
 * A character picker shows a six-column grid of recently searched characters, newest first and
 * padded to whole rows, followed by eight fixed characters. The chosen character goes back to the
 * caller with result code 302. A choice comes from typed input (search2, which uses the first
 * character) or from tapping a cell (search3). The history is a single string of characters stored
 * in preferences under SearchCacheKey and mirrored in hadSearch. onResume rebuilds listHz from it,
 * and the adapter renders listHz as it is.
 */
package com.eldero.renjian.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.renjian.R;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.beans.SearchData;
import com.eldero.renjian.utils.HttpVolleyUtil;
import com.eldero.renjian.utils.JsonUtil;
import com.eldero.renjian.utils.LogUtil;
import com.eldero.renjian.utils.SharedpreUtil;
import com.eldero.renjian.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Activity implements View.OnClickListener {
	@ViewInject(R.id.search_ll)
	LinearLayout search_ll;
	@ViewInject(R.id.search_text)
	TextView search_text;
	@ViewInject(R.id.search_grid)
	GridView search_grid;
	@ViewInject(R.id.search_edit)
	EditText search_edit;
	
	private ArrayList<SearchData.SearchBean> list = new ArrayList<SearchData.SearchBean>();
	/**
	 * The cells of the grid in display order, holding history characters, blank " " padding, then
	 * the fixed characters; onItemClick indexes it by position.
	 */
	private ArrayList<String> listHz = new ArrayList<String>();
	
	private MyBaseAdapter adapter;
	private static String SearchCacheKey = "SearchCacheKey";
	/**
	 * These characters always appear after the history and are never added to it.
	 */
	private String defHanziStr = "天地人孝富寿康德";
	/**
	 * Oldest character first and newest last; loaded from preferences on every resume.
	 */
	private String hadSearch = "";
	
	/**
	 * Used both as the grid's column count and as the row width for padding, so the fixed
	 * characters always start on a fresh row.
	 */
	int lineSize = 6;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		ViewUtils.inject(this);//注入view，事件
		initView();
		chaoguo = 0;
	}
	
	private void initView() {
		search_ll.setOnClickListener(this);
		search_text.setOnClickListener(this);
		
		search_grid.setNumColumns(lineSize);
		
		adapter = new MyBaseAdapter();
		search_grid.setAdapter(adapter);
		search_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String hanzi = listHz.get(position);
				search3(hanzi);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		listHz.clear();
		
		hadSearch = SharedpreUtil.getString(SearchCacheKey, "");
		if(hadSearch.length()>0){
			char[] hadChar = hadSearch.toCharArray();
			// Iterates backwards so the most recent search fills the first cell.
			for(int i = hadChar.length-1;i>=0 ;i--){
				char hz = hadChar[i];
				listHz.add(""+hz);
			}
			// pad the history to a full grid row
			if(hadChar.length%lineSize!=0){
				// For example, 7 history characters give line = 7/6+1 = 2, so i runs from 7 to 11
				// and adds 5 blanks, making 12 cells.
				int line = hadChar.length/lineSize + 1;
				for(int i = hadChar.length ;i<lineSize*line;i++){
					listHz.add(" ");
				}
			}
		}
		char[] defChar = defHanziStr.toCharArray();
		for(int i = 0;i<defChar.length;i++){
			char hz = defChar[i];
			listHz.add(""+hz);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);    
		// The keyboard is hidden before either action, including the close tap.
		imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);   
		
		switch(v.getId()){
			case R.id.search_ll:
				finish();
				break;
			case R.id.search_text:
				search2();
				break;
		}
	}
	
	private void search2() {
		String hanzi = search_edit.getText().toString();
		if(TextUtils.isEmpty(hanzi)){
			ToastUtil.showToast("请输入搜索内容!");
			return;
		}
		
		// replace removes every occurrence of the character, so moving it to the end leaves no
		// duplicates.
		if(hadSearch.contains(""+hanzi.charAt(0))){
			hadSearch = hadSearch.replace(""+hanzi.charAt(0), "");
		}
		if(!defHanziStr.contains(""+hanzi.charAt(0))){
			hadSearch = hadSearch + hanzi.charAt(0);
		}
		// Each call adds at most one character, so dropping the oldest one keeps the history at 24
		// or fewer.
		if(hadSearch.length()>24){
			hadSearch = hadSearch.substring(1);
		}
		hadSearch = hadSearch.replaceAll(" ", "");
		SharedpreUtil.putString(SearchCacheKey, hadSearch);
		
		Intent data = new Intent();
		// "hucode" is the UTF-16 code unit of the first character, while "hucodeStr" carries the
		// whole typed text.
		data.putExtra("hucode", (int) hanzi.charAt(0));
		data.putExtra("hucodeStr", hanzi);
		this.setResult(302, data);
		finish();
	}
	
	private void search3(String hanzi) {
		// Blank padding cells hold " ", so tapping them does nothing.
		if(TextUtils.isEmpty(hanzi.trim())){
			return;
		}
		
		// Moves an existing history character to the end, which puts it in the first cell next
		// time; fixed characters are left out of the history.
		if(!defHanziStr.contains(hanzi)){
			hadSearch = hadSearch.replace(hanzi, "");
			hadSearch = hadSearch + hanzi;
			SharedpreUtil.putString(SearchCacheKey, hadSearch);
		}
		
		
		Intent data = new Intent();
		data.putExtra("hucode", (int) hanzi.charAt(0));
		data.putExtra("hucodeStr", hanzi);
		this.setResult(302, data);
		finish();
	}
	
	private void search() {
		list.clear();
		adapter.notifyDataSetChanged();
		
		String text = search_edit.getText().toString();
		if(TextUtils.isEmpty(text)){
			ToastUtil.showToast("请输入搜索内容!");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		String token = SharedpreUtil.getString(KeyBean.Token, "");
		if(!TextUtils.isEmpty(token)) map.put("token", token);
		map.put("order_name", text);
		map.put("hucode", ""+(int)text.charAt(0));
		
		HttpVolleyUtil httpVolleyUtil = new HttpVolleyUtil();
		httpVolleyUtil.setOnHttpListener(new HttpVolleyUtil.OnHttpListener() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("search onSuccess:", result);
				try {
					JSONObject json = new JSONObject(result);
					if(json.optInt("code")==1) {
						SearchData searchData = JsonUtil.parseJsonToBean(result, SearchData.class);
						if(searchData!=null && searchData.result!=null){
							list = searchData.result;
						}
						
						adapter.notifyDataSetChanged();
					} else {
						if(json.optInt("code")==403) {
							String msg = json.optString("msg");
							if(!TextUtils.isEmpty(msg)){
								ToastUtil.showToast(msg);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String error) {
				LogUtil.e("ssss", error);
			}
		});
	}
	
	public class MyBaseAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// The grid size tracks listHz, so onResume must call notifyDataSetChanged after
			// rebuilding it.
			return listHz.size();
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
			// Inflates the single-cell layout and shows the listHz entry for that position.
			View view = View.inflate(SearchActivity.this, R.layout.item_grid_search, null);
			TextView search_item = (TextView)view.findViewById(R.id.search_item);
			String item = listHz.get(position);
			search_item.setText(item);
			
			return view;
		}
	}
	
	int chaoguo  = 0;
}
