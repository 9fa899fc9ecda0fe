/*
 * Lists the user's favourite characters in a six-column grid and draws each cell's glyph with
 * FTUtil from data stored in the shared KeyBean.kbFavoMap. initFavoMap takes the code array stored
 * under "COUNT_CODE", whose slot 0 is reserved, so grid position p maps to array index p+1. A tap
 * returns that code with result 330. A long press zeroes the slot, removes the code's entry and
 * sets delFlag. finish then compacts the array, rewrites the counts and saves the map through
 * CacheFile before closing.
 */
package com.eldero.renjian.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import c.e.ftutil.FTUtil;
import c.e.ftutil.JBitMap;

import com.eldero.renjian.R;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.beans.TableData;
import com.eldero.renjian.utils.LogUtil;
import com.eldero.renjian.utils.SharedpreUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalvanex.file.util.CacheFile;
import com.dalvanex.util.StringUtil;

import java.util.ArrayList;

public class FavoActivity extends Activity implements View.OnClickListener {
	private static String LogTag = "FavoAct";
	
	@ViewInject(R.id.titlebar_left)
	TextView titlebar_left;
	@ViewInject(R.id.titlebar_right)
	TextView titlebar_right;
	@ViewInject(R.id.favo_ll)
	LinearLayout favo_ll;
	@ViewInject(R.id.favo_grid)
	GridView favo_grid;
	private MyBaseAdapter adapter;
	/**
	 * This value sets both the grid's column count and the cell size in onCreate, so changing it
	 * resizes the cells too.
	 */
	private int columns = 6;
	/**
	 * Square size shared by every glyph ImageView. It is also the drawing width when the view has
	 * not been laid out yet.
	 */
	private FrameLayout.LayoutParams params1;
	
	int ZiTiColor = Color.WHITE;
	int HzSize_P4 = 21;
	
	int delFlag = 0; //0表示没有新增或者删除字，1表示有修改，需要在关闭时保存
	int zUcodeCnt = 0;
	/**
	 * zUcodeArr is the very array object stored in kbFavoMap, so zeroing a slot here also changes
	 * the array that finish later reads from the map.
	 */
	int[] zUcodeArr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favo);
		ViewUtils.inject(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width minus 20 pixels, split evenly. For example, a 1080 px screen gives
		// (1080-20)/6 = 176 px square cells.
		int width = (dm.widthPixels-20)/columns;
		params1 = new FrameLayout.LayoutParams(width,width);
		
		LogUtil.i(LogTag,"width1:"+width);
		initView();

	}
	
	@Override
    protected void onResume(){
		super.onResume();
		int color = SharedpreUtil.getInt(KeyBean.Color, R.color.c1);
		favo_ll.setBackgroundResource(color);
		ZiTiColor = ContextCompat.getColor(this, 
				SharedpreUtil.getInt(KeyBean.Ziti_Color, R.color.c1));
		
		// The hint dialog appears only on the first resume, because the flag is stored as 1
		// straight away.
		int fistopen = SharedpreUtil.getInt("fist_open_favo", 0);
		if(fistopen == 0){
			SharedpreUtil.putInt("fist_open_favo", 1);
			alertDialog();
		}
	}

	public void alertDialog(){
		new AlertDialog.Builder(this)
		.setMessage("长按(2秒以上)某个字形显示红色横线可以从喜爱的移除！")
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}
	private void initView() {
		titlebar_left.setText("我喜爱的");
		titlebar_left.setOnClickListener(this);
		titlebar_right.setBackgroundResource(R.mipmap.back_arrow_bai);
		titlebar_right.setVisibility(View.GONE);
		
		// The stored size defaults to 23, and anything above 22 is reduced by 13. So the default
		// draws at 10 and a stored 30 draws at 17, while 22 or less is used unchanged.
		HzSize_P4=SharedpreUtil.getInt(KeyBean.HzSize_P4, 23);
		LogUtil.i(LogTag, "HzSize_P4:"+HzSize_P4);
		if(HzSize_P4>22) HzSize_P4-=13; //减小字体大小
		LogUtil.i(LogTag, "HzSize_P4: cur: "+HzSize_P4);
		
		initFavoMap(); //读取收藏的字符

		favo_grid.setNumColumns(columns);
		adapter=new MyBaseAdapter();
		favo_grid.setAdapter(adapter);
		
		favo_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int arg2, long arg3) {//参数arg2：所点击的Item的索引。
				// The check mark is set before the zero test, so a cell removed by long press
				// still shows it but returns nothing.
				view.setBackgroundResource(R.mipmap.duihao);
				if(zUcodeArr[arg2+1]==0) return ;
				Intent intent = new Intent();
				// hucodeStr is sent empty, so the caller gets only the numeric code.
				intent.putExtra("hucode", zUcodeArr[arg2+1]);
				intent.putExtra("hucodeStr", "");
				setResult(330, intent);
				finish();
			}
		});
		//长按删除喜爱字
		favo_grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int arg2, long arg3) {
				LogUtil.i(LogTag, "del:"+arg2+1);
				// The code is read before its slot is zeroed so that its TableData entry can be
				// removed from the map by key. finish later drops the zeroed slot.
				int delUcode = zUcodeArr[arg2+1];
				zUcodeArr[arg2+1] = 0;
				KeyBean.kbFavoMap.remove(delUcode);
				delFlag=1;
				// Both the cell and its image get the line image, covering the drawn glyph. On a
				// redraw, getView returns a blank cell for the zeroed slot.
				view.setBackgroundResource(R.mipmap.heng);
				ImageView hz = (ImageView)view.findViewById(R.id.beijing_favo);
				hz.setLayoutParams(params1);
				hz.setBackgroundResource(R.mipmap.heng);
								
				hz.invalidate();
				// Returning true consumes the long press, so the item click does not also fire.
				return true;
			}
		});
	}
	
	//kbFavoMap: 存储uc->tableData
	//count_n->收藏数；count_code->收藏的ucode，0位存放已填写计数
	public void initFavoMap(){
		LogUtil.i(LogTag," .... : "+KeyBean.kbFavoMap.get("COUNT_N") +"; "+(int[])KeyBean.kbFavoMap.get("COUNT_CODE"));
		// With no COUNT_N stored, a one-slot array gives the grid zero items.
		if(KeyBean.kbFavoMap.get("COUNT_N")==null){
			zUcodeCnt = 0;
			zUcodeArr = new int[1];
		}else{
			zUcodeCnt = (Integer)KeyBean.kbFavoMap.get("COUNT_N");
			zUcodeArr = (int[])KeyBean.kbFavoMap.get("COUNT_CODE");
		}
		LogUtil.i(LogTag, "zUcodeCnt:"+zUcodeCnt+"; zUcodeArr.len:"+zUcodeArr.length);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Every close that calls finish passes through this save step, including the title tap and the
	 * item tap.
	 */
	@Override
	public void finish() {
		if(delFlag==1){ //说明有删除操作（增加界面上暂无操作）
			Log.i(LogTag,"finish deal favomap");
			int uc_cnt = (Integer)KeyBean.kbFavoMap.get("COUNT_N"); //已填写计数
			int[] uc_arr = (int[])KeyBean.kbFavoMap.get("COUNT_CODE");
			int new_cnt = uc_arr[0];
			int new_uc_arr[] = new int[uc_arr.length];
			int ind = 1;
			// Slots holding zero or negative codes are dropped and the rest keep their order. For
			// example, [x, 5, 0, 8] becomes [3, 5, 8, 0] and COUNT_N becomes 2. The new array
			// keeps the old length, so its trailing slots stay zero.
			for(int i=1; i<uc_arr.length; i++){
				if(uc_arr[i]<=0) continue; //删除字
				//new存放
				new_uc_arr[ind] = uc_arr[i];
				ind++;
			}
			new_uc_arr[0]=ind;
			KeyBean.kbFavoMap.put("COUNT_N",ind-1);
			KeyBean.kbFavoMap.put("COUNT_CODE", new_uc_arr);
			//需将Map写入cache
			CacheFile.writerFavoMap(KeyBean.kbFavoMap);
		}
		super.finish();
	}
	/**
	 * Each call inflates a fresh cell and draws its glyph again, without reusing the recycled
	 * view.
	 */
	public class MyBaseAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Slot 0 is excluded, and zeroed slots still take up a cell until finish compacts the
			// array.
			return (zUcodeArr.length-1);
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup arg2) {
			View beijingView =View.inflate(FavoActivity.this,R.layout.item_grid_favo_beijing, null);
			if(zUcodeArr[position+1]==0){
				return beijingView;
			}

			String color=SharedpreUtil.getString(KeyBean.FavoZBJ_COLOR,"");
			ImageView hz;
			hz = (ImageView)beijingView.findViewById(R.id.beijing_favo);
			hz.setLayoutParams(params1);
			// An empty stored color uses the beige resource. Otherwise the stored string goes
			// straight to Color.parseColor.
			if(color.equals("")){
				hz.setBackgroundResource(R.color.beige);  //默认色
			}else{
				hz.setBackgroundColor(Color.parseColor(color));  //背景色
			}
			
			// Style index chosen in settings, default 2. Only pics whose gfName tag matches that
			// index (1, 2, 4, 5, 6 or 7) are drawn.
			int defaultZx = SharedpreUtil.getInt(KeyBean.FavoZX_IND, 2);
			
			LogUtil.i(LogTag,"zUcodeArr["+(position+1)+"]:"+zUcodeArr[position+1]);
			
			TableData tableData = (TableData)KeyBean.kbFavoMap.get(zUcodeArr[position+1]);
    		LogUtil.i(LogTag,"----"+tableData);
    		if(tableData!=null){
    			ArrayList<TableData.PicBean> picBeans = tableData.pics;
        		for(int i=0; i<picBeans.size(); i++){
        			TableData.PicBean picBean = picBeans.get(i);
        			String picTag = picBean.gfName;
        			// If several pics in one TableData match, each draws onto the same ImageView
        			// in turn.
        			if(((picTag.contains("fan") || picTag.contains("gf_1")) && defaultZx==1) ||
        					((picTag.contains("kai") || picTag.contains("gf_2")) && defaultZx==2) ||
        					((picTag.contains("song") || picTag.contains("gf_4")) && defaultZx==4) ||
        					((picTag.contains("xing") || picTag.contains("gf_5")) && defaultZx==5) ||
        					((picTag.contains("li") || picTag.contains("gf_6")) && defaultZx==6) ||
        					((picTag.contains("zhuan") || picTag.contains("gf_7")) && defaultZx==7)){
        				// Content shorter than 10 characters is skipped. Longer content is split
        				// on commas and turned into glyph bytes by StringUtil.String2Byte.
        				if(picBean.gfContent.length()>=10){ //至少10位
        					String glyfStrArr[] = picBean.gfContent.trim().split(",");
        					LogUtil.i(LogTag, "glyfStrArr.length:"+glyfStrArr.length);
        					byte[] glyph = StringUtil.String2Byte(glyfStrArr);
        					// The code is narrowed to char here, and MyViewShow masks it to 16
        					// bits for the FTUtil call.
        					MyViewShow(defaultZx, (char)zUcodeArr[position+1], glyph,glyph.length,hz);
        				}
        			}
        		}
    		}
			
			return beijingView;
		}
		//显示字形
		private void MyViewShow(int selfind, char ucode, byte[] glyph, int len, ImageView hz) {
			String ttfPath = SharedpreUtil.getString(KeyBean.TTF_PATH, "");
			// With no TTF path stored nothing is drawn, and the cell keeps its background color.
			if(ttfPath.equals("")) return ;
			
			FTUtil ftUtil=new FTUtil();
			int ttfInd = 1;
			int hzSize = HzSize_P4;
			// Style 7 uses face index 7 at size 2. Every other style uses index 1 at the adjusted
			// HzSize_P4.
			if(selfind==7){
				ttfInd = 7;
				hzSize = 2;
			}else{
				ttfInd = 1;
			}
			
			JBitMap jBM = ftUtil.getGlyphBitmap2JBM(ttfPath, ttfInd, glyph, len, hzSize, (short)(ucode&0xffff));
			byte[] imageData = jBM.bm;
			int width_img = jBM.width;
			int row_img = jBM.rows;
			int pitch_img = jBM.pitch;
			LogUtil.i(LogTag, "MyViewShow w: "+width_img+" ; row :"+row_img+" , pich :"+pitch_img+" ; HzSize_P4:"+HzSize_P4);
			drawWeituHanzi(hz, imageData, width_img, row_img, pitch_img);
			
			hz.invalidate();
		}
		private void drawWeituHanzi(ImageView imageView, byte[] hzData,
				int width_img, int row_img, int pitch_img) {
			//画图的起始坐标
			int mTranslateX=0;
			int mTranslateY=0;
			int w = imageView.getWidth();
			// Before layout the view width is 0, so the cell size from params1 is used. The glyph
			// is then centred in a w by w square.
			if(w==0) w = params1.width;
			Bitmap bitMap = null;
			try{
				// The view's drawing cache becomes the canvas when it is available. Otherwise a
				// new w by w ARGB bitmap is created.
				imageView.setDrawingCacheEnabled(true);
				bitMap = imageView.getDrawingCache();
			}catch(Exception e){
				e.printStackTrace();
			}
			if(bitMap==null){
				LogUtil.i(LogTag, "drawWeituHanzi----bitMap is NULL!!! ");
				bitMap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
			}
			Canvas canvas = new Canvas(bitMap);
			
			Paint mPaint=new Paint();
			Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
			mPaint.setTypeface(typeface);
			mPaint.setColor(ZiTiColor);
			// When the glyph data is empty, no bitmap is set on the view.
			if(hzData==null || hzData.length==0) return ;
			// The offsets centre the glyph. For example, a 176 px cell with a 40-row, 30-wide
			// glyph gives 68 px down and 73 px across.
			if(w>row_img){
				mTranslateY = (w-row_img)/2;
			}else{
				mTranslateY = (w-row_img)/2;
			}
			if(w>width_img){
				mTranslateX = (w-width_img)/2;
			}else{
				mTranslateX = (w-width_img)/2;
			}
			// Bytes are read row by row at i*width_img+j. Each nonzero byte becomes one point in
			// ZiTiColor, and zero bytes leave the background showing.
			for(int i=0; i<row_img; i++){
				for(int j=0; j<width_img; j++){
					byte data = hzData[i*width_img+j];
					if(data!=0)
						canvas.drawPoint(j+mTranslateX, i+mTranslateY, mPaint);
				}
			}
			
			imageView.setImageBitmap(bitMap);
		}
	}

}
