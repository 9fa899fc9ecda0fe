/*
 * Lets the user set up a seal design (text, one of six font buttons, the 正 or 反 face, one of two
 * jiakuan options, border, background and font colours, a style tile, column layout and direction)
 * and then launches YinzhangDrawActivity with those settings. onCreate builds three strips of
 * colour swatches whose view ids count upward from IMGV_ID_0, and onResume restores the saved
 * indices, text and flags into the views and colour fields, so the strips must exist before
 * onResume runs. One onClick routes fixed controls through its switch and generated swatches
 * through id matching; each setter updates a shared field and the selection marks. Pressing the
 * make button checks and trims the text, fixes the style or column layout, saves the selections,
 * then resolves each character's TableData from in-memory maps or a network request. Each resolved
 * character raises byFlag, and the lookup that brings it to the character count starts the draw
 * screen.
 */
package com.eldero.renjian.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.renjian.R;
import com.eldero.renjian.beans.HttpUrl;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.beans.TableData;
import com.eldero.renjian.utils.HttpVolleyUtil;
import com.eldero.renjian.utils.JsonUtil;
import com.eldero.renjian.utils.LogUtil;
import com.eldero.renjian.utils.PopupUtilN2;
import com.eldero.renjian.utils.SharedpreUtil;
import com.eldero.renjian.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalvanex.file.util.CacheFile;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is the click listener for every fixed control registered in initView and for every
 * generated swatch, so onClick must tell them apart by view id.
 */
public class YinzhangActivityN extends Activity implements View.OnClickListener {
	/**
	 * Id of the first generated swatch. With 13 border, 20 background and 23 font colours built in
	 * that order, the border swatches get 999001 to 999013, background 999014 to 999033 and font
	 * 999034 to 999056.
	 */
	private final static int IMGV_ID_0 = 999001;
	private static String LogTag = "YinZhAct";
	@ViewInject(R.id.titlebar_left) TextView titlebar_left;
	@ViewInject(R.id.titlebar_right) TextView titlebar_right;
	@ViewInject(R.id.yinzhang_btn) TextView yinzhangTxtBtn;
	@ViewInject(R.id.neorong_gf_1) TextView neorong_gf_1;
	@ViewInject(R.id.neorong_gf_2) TextView neorong_gf_2;
	@ViewInject(R.id.neorong_gf_4) TextView neorong_gf_4;
	@ViewInject(R.id.neorong_gf_5) TextView neorong_gf_5;
	@ViewInject(R.id.neorong_gf_6) TextView neorong_gf_6;
	@ViewInject(R.id.neorong_gf_7) TextView neorong_gf_7;
	//正 反
	@ViewInject(R.id.zi_gf_zheng) TextView yinzhangZheng;
	@ViewInject(R.id.zi_gf_fan) TextView yinzhangFan;
	@ViewInject(R.id.zi_gf_jiakuan1) TextView jiakuan1;
	@ViewInject(R.id.zi_gf_jiakuan2) TextView jiakuan2;
	//style
	@ViewInject(R.id.stype_image1) ImageView stype_image1;
	@ViewInject(R.id.stype_image2) ImageView stype_image2;
	@ViewInject(R.id.stype_image3) ImageView stype_image3;
	@ViewInject(R.id.stype_image4) ImageView stype_image4;
	@ViewInject(R.id.stype_image5) ImageView stype_image5;
	@ViewInject(R.id.stype_image6) ImageView stype_image6;
	@ViewInject(R.id.stype_image7) ImageView stype_image7;
	//排列
	@ViewInject(R.id.pailie_l_r) TextView pailie_l_r;
	@ViewInject(R.id.pailie_r_l) TextView pailie_r_l;
	@ViewInject(R.id.beijing_linear_1)  LinearLayout beijing_linear_1;
	@ViewInject(R.id.biankuang_width_v)  EditText biankuang_width_v;
	@ViewInject(R.id.yinzhang_content) EditText yinzhang_content;
	
	@ViewInject(R.id.yinzhang_lieshuv) EditText yinzhang_lieshuv;
	@ViewInject(R.id.yinzhang_lieshulistv) EditText yinzhang_lieshulistv;
	//style 的布局
	@ViewInject(R.id.style_linear_1)  LinearLayout style_linear_1;
	@ViewInject(R.id.yinzhang_lln) LinearLayout yinzhang_lln;
	
	@ViewInject(R.id.biankuang_linear_1) LinearLayout biankuang_linear_1;
	@ViewInject(R.id.ziti_linear_1) LinearLayout ziti_linear_1;
	@ViewInject(R.id.yinzhang_zanzhu_loc) LinearLayout yinzhang_zanzhu_loc;
	
	/**
	 * Selected font button number, one of 1, 2, 4, 5, 6 or 7; onResume replaces this start value
	 * with the saved one, defaulting to 2, and it goes to the draw screen as "ziti".
	 */
	int yzZxInd = 1;
	
	private CacheFile cacheFile;
	/**
	 * Display width in pixels, read in onCreate and used only to size the square tiles.
	 */
	private int sreenWidth = 100;
	
	/**
	 * One TableData per character position; nine slots match the cut of the text to nine
	 * characters.
	 */
	private TableData[] yinZhTD = new TableData[9];
	/**
	 * Filled in onResume from the children of style_linear_1; setYinStyle marks child n-1 for
	 * style n, so the layout can hold at most 16 style tiles.
	 */
	private ImageView[] yinZhStyle = new ImageView[16];
	private int[] yinZhStyleImgId = new int[16];
	
	private ImageView[] yinZhBianlie = new ImageView[16];
	
	private ImageView[] yinZhBeijinglie = new ImageView[16];
	
	/**
	 * 1 when jiakuan1 is selected, 0 when jiakuan2 is; saved as yz_gf_bianxing and sent to the
	 * draw screen.
	 */
	private int bianXing = 0;
	//边框、背景、字体的可选颜色
	private int[] bkcolorsArr = {R.color.white, R.color.orange2, R.color.Gold, R.color.Silver, R.color.Sienna,
			R.color.brown1, R.color.main_red, R.color.green, R.color.mediumblue, R.color.blue, R.color.main_black,
			R.color.gray, R.color.bisque};
	/**
	 * Background swatch colours, 20 entries, added in array order so a child index equals the
	 * array index. lightyellow2 appears twice; the two swatches have distinct ids, so each is
	 * selected on its own but both yield the same colour.
	 */
	private int[] bjcolorsArr = {R.color.Yellow2, R.color.lightyellow2, R.color.chinared, R.color.Silver, R.color.gold2,
			R.color.skyblue, R.color.nuanhui, R.color.snow, R.color.beige, R.color.papyawhip, R.color.azure,
			R.color.green_a1, R.color.lightpink, R.color.orange, R.color.wheat2, R.color.lightyellow2,
			R.color.seangreen, R.color.RosyBrown2, R.color.lightgray, R.color.main_black};
	/**
	 * Font swatch colours, 23 entries; orange appears twice, and as with the background strip the
	 * saved index, not the colour, says which swatch is marked.
	 */
	private int[] ziticolorsArr = {R.color.chinared, R.color.red, R.color.green, R.color.blue, R.color.black,
			R.color.white, R.color.Gold, R.color.brown1, R.color.Purple, R.color.Silver, R.color.mediumblue,
			R.color.Sienna, R.color.antiquewhite, R.color.lightgray, R.color.Tomato4, R.color.orange,
			R.color.OrangeRed1, R.color.OrangeRed2, R.color.orange, R.color.wheat2, R.color.lightyellow2,
			R.color.seangreen, R.color.RosyBrown2};
	/**
	 * Colours read back from the selected swatch's ColorDrawable, so they are ARGB ints rather
	 * than resource ids; they stay 0 until onResume or a click resolves a swatch.
	 */
	private int biankuangColor = 0;
	private int yzbeijingColor = 0;
	private int yzzitiColor = 0;
	/**
	 * 1 for the 正 face, 0 for the 反 face; the -1 start value is shown like 1 in onResume.
	 */
	private int yinzhangMian = -1;
	/**
	 * 1 when pailie_l_r is selected, 0 for pailie_r_l; it is never saved, so a new instance starts
	 * at 0.
	 */
	private int yinzhangZixingPailieL_R = 0;
	
	/**
	 * Next id for a generated swatch; the three init methods share it, so ids never repeat across
	 * strips and a clicked id can match in only one strip.
	 */
	private int IMGV_ID = IMGV_ID_0;
	/**
	 * View ids of the current and previous border swatch clicked; oldBian lets setYinBian clear
	 * the earlier mark.
	 */
	private int yinBian = 0;
	private int oldBian = 0;
	
	/**
	 * Same current and previous pairing for the font colour strip, holding view ids rather than
	 * indices.
	 */
	private int oldztVID = 0;
	private int nowztVID = 0;
	
	/**
	 * Same pairing for the background strip.
	 */
	private int oldBjVID = 0;
	private int nowBJVID = 0;
	
	/**
	 * Style number, 0 until a tile is clicked or the make button forces one; tiles give 1 to 7,
	 * and yinzhang_btn_click replaces a value that does not suit the text length.
	 */
	private int yinStyle = 0;
	private int oldStyle = 0;
	
	/**
	 * Trimmed text of the current press, at most nine characters, and its length.
	 */
	private String curTxt = "";
	private int curHzLen = 0;
	private boolean canDrawHz = true;
	/**
	 * Count of characters whose TableData was stored for the current press; reset to 0 on each
	 * press and compared with byFlagEnd in startYinZhangTu.
	 */
	private byte byFlag = 0;
	private byte byFlagEnd = 9;
	// Counts presses; a server reply that comes after a later press is dropped.
	private int pressCnt = 0;
	/**
	 * Border width from biankuang_width_v after the rules in yinzhang_btn_click; 0 when the field
	 * is empty or 0.
	 */
	private int biankuangWidth = 0;
	/**
	 * Presses with more than four characters since the last setting change; the setters reset it
	 * to 0, and dealMorethan4zi uses its parity or its remainder by 3 to rotate the automatic
	 * layouts.
	 */
	private int mkYinZhangCnt = 0;
	/**
	 * Column count sent to the draw screen; -1 until dealMorethan4zi or checkPailieList sets it,
	 * and left at its last value by texts of four characters or fewer.
	 */
	private int pailieLieCnt = -1;//列数，不能超过4；列排设置
	/**
	 * One decimal digit per column, as checkPailieList requires; 332 means columns of 3, 3 and 2
	 * characters.
	 */
	private int pailieVals = -1;//排列方式的数字类似：3322,2332
	/**
	 * Set to errorPialieFlag by checkPailieList when a user layout is refused; reset to 0 on each
	 * press.
	 */
	private int errorPailieStyle = 0;//计算列排的方式 9为错误
	private final int errorPialieFlag = 9;
	/**
	 * Square size shared by every swatch and style tile, built in onCreate before any of them is
	 * created.
	 */
	private LinearLayout.LayoutParams params1;
	/**
	 * Set by a code 8001 reply and reset on each press; startYinZhangTu shows the sponsorship
	 * popup when it is 1.
	 */
	int FeeNotEnough = 0; //0   1  手续费余额不足
	/**
	 * Builds the shared tile size, wires the fixed controls, generates the three swatch strips and
	 * adds three tabs. The strips are built here, before onResume, because onResume indexes their
	 * children to restore saved selections.
	 */
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_yinzhangn);
		ViewUtils.inject(this);
		
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		sreenWidth = dm.widthPixels;
		// Sized so six tiles fit across: each tile has 5 px margins on both sides, so 60 px are
		// taken off first. On a 1080 px wide screen, (1080 - 60) / 6 gives 170 px squares.
		int width1 = (sreenWidth - 6 * 10)/6;
		
		params1 = new LinearLayout.LayoutParams(width1, width1);
		params1.setMargins(5, 0, 5, 0);
		Log.i(LogTag,"dm width:" + sreenWidth +", fenge : width1:" + width1);
		initView();	//初始化图标布局
		
		initViewBk();
		initViewBj();
		initViewZiti();
		// set up a tabhost
		TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found by id must be set up before addTab is called.
		tabs.setup();

		// build a tabspec
		TabHost.TabSpec tspec1 = tabs.newTabSpec("tab1title");
		tspec1.setIndicator("字体", null);
		tspec1.setContent(R.id.tab1);
		tabs.addTab(tspec1);

		// build another one
		TabHost.TabSpec tspec2 = tabs.newTabSpec("tab2title");
		tspec2.setIndicator("颜色", null);
		tspec2.setContent(R.id.tab2);
		tabs.addTab(tspec2);

		TabHost.TabSpec tspec5 = tabs.newTabSpec("tab3title");
		tspec5.setIndicator("布局", null);
		tspec5.setContent(R.id.tab3);
		tabs.addTab(tspec5);
		
		Log.i(LogTag," create .....end !:");
		TabWidget widget = tabs.getTabWidget();
		// Each tab indicator gets a fixed 85 by 65 size and one background colour, the same
		// whether or not it is selected. The cast of the title's layout params requires it to sit
		// in a RelativeLayout.
		for (int i = 0; i < widget.getChildCount(); i++)
		{
			widget.getChildAt(i).getLayoutParams().height = 85;
			widget.getChildAt(i).getLayoutParams().width = 65;
			widget.getChildAt(i).setBackgroundColor(Color.parseColor("#FF7256")); // unselected
// 设置标题与布局居中
		    TextView tv = (TextView) widget.getChildAt(i).findViewById(android.R.id.title);
			tv.setTextSize(18);
			RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
			rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			rp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		}

		tabs.setCurrentTab(0);
		// Every branch of this listener is empty, so switching tabs does no work beyond what
		// TabHost does itself.
		tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
		
			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals("tab1title")) {
				} else if (tabId.equals("tab2title")) {
				} else if (tabId.equals("tab3")) {
				}

			}
		});
	}
	/**
	 * Adds one tile per border colour in array order. The colour resource becomes the tile
	 * background, which onResume and setYinBian later read back as a ColorDrawable.
	 */
	private void initViewBk() {
		
		for(int i = 0; i < bkcolorsArr.length ; i++){
			ImageView img = new ImageView(this);
			img.setLayoutParams(params1);
			img.setId(IMGV_ID++);
			img.setBackgroundResource(bkcolorsArr[i]);
			img.setOnClickListener(this);
			Log.d(LogTag, "bk adding img:" + img.getId());
			biankuang_linear_1.addView(img);
		}
	}
	/**
	 * Builds the background strip the same way; its ids continue from the border strip, starting
	 * at 999014.
	 */
	private void initViewBj() {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		for(int i = 0; i < bjcolorsArr.length ; i++){
			ImageView img = new ImageView(this);
			img.setLayoutParams(params1);
			img.setId(IMGV_ID++);
			img.setBackgroundResource(bjcolorsArr[i]);
			img.setOnClickListener(this);
			Log.d(LogTag, "adding img:" + img.getId());
			beijing_linear_1.addView(img);
		}
	}
	/**
	 * Builds the font colour strip last, so its ids start at 999034.
	 */
	private void initViewZiti() {
		
		for(int i = 0; i < ziticolorsArr.length ; i++){
			ImageView img = new ImageView(this);
			img.setLayoutParams(params1);
			img.setId(IMGV_ID++);
			img.setBackgroundResource(ziticolorsArr[i]);
			img.setOnClickListener(this);
			Log.d(LogTag, "ziti adding img:" + img.getId());
			ziti_linear_1.addView(img);
		}
	}
	/**
	 * Sets the title, hides the right title button, sizes the seven style tiles like the swatches
	 * and registers this activity as the click listener for every fixed control.
	 */
	private void initView() {
		titlebar_left.setText("印章");
		titlebar_left.setOnClickListener(this);
		titlebar_right.setBackgroundResource(R.mipmap.back_arrow_bai);
		titlebar_right.setVisibility(View.GONE);
		
		neorong_gf_1.setOnClickListener(this);
		neorong_gf_2.setOnClickListener(this);
		neorong_gf_4.setOnClickListener(this);
		neorong_gf_5.setOnClickListener(this);
		neorong_gf_6.setOnClickListener(this);
		neorong_gf_7.setOnClickListener(this);
		yinzhangZheng.setOnClickListener(this);
		yinzhangFan.setOnClickListener(this);
		jiakuan1.setOnClickListener(this);
		jiakuan2.setOnClickListener(this);
		
		stype_image1.setLayoutParams(params1);
		stype_image3.setLayoutParams(params1);
		stype_image2.setLayoutParams(params1);
		stype_image4.setLayoutParams(params1);
		stype_image5.setLayoutParams(params1);
		stype_image6.setLayoutParams(params1);
		stype_image7.setLayoutParams(params1);
		
		stype_image1.setOnClickListener(this);
		stype_image2.setOnClickListener(this);
		stype_image3.setOnClickListener(this);
		stype_image4.setOnClickListener(this);
		stype_image5.setOnClickListener(this);
		stype_image6.setOnClickListener(this);
		stype_image7.setOnClickListener(this);
		
		pailie_l_r.setOnClickListener(this);
		pailie_r_l.setOnClickListener(this);
		
		yinzhangTxtBtn.setOnClickListener(this);
		
		LogUtil.i(LogTag, " ----------------------------------------- initView() end .");
	}
	
	/**
	 * Runs on every return to the screen, so selections saved by saveSelInfo are re-applied each
	 * time. The XZ cache map is loaded from CacheFile.initMyYinMap only while it is null;
	 * getGFInfo reads it on every lookup that misses the first two maps.
	 */
	protected void onResume() {
		super.onResume();
		
		if(cacheFile == null){
			cacheFile = new CacheFile();
		}
		if(KeyBean.kbCacheMapXZ == null){
			KeyBean.kbCacheMapXZ = CacheFile.initMyYinMap();
		}
		// Theme background, stored as a colour resource id under KeyBean.Color and defaulting to
		// R.color.c1.
		int color_num = SharedpreUtil.getInt(KeyBean.Color, R.color.c1);
		yinzhang_lln.setBackgroundResource(color_num);
		int slcount = style_linear_1.getChildCount();
		Log.i(LogTag, style_linear_1.getChildCount() + ".........");
		// Rebuilt on each resume; setYinStyle needs this array before any style tile can be
		// marked.
		for(int i = 0; i < slcount; i++){
			yinZhStyle[i] = (ImageView)style_linear_1.getChildAt(i);
			yinZhStyleImgId[i] = yinZhStyle[i].getId();
		}
		yinzhangMian = SharedpreUtil.getInt("yz_zhengfan", 1);
		if(yinzhangMian == -1 || yinzhangMian == 1){
			yinzhangZheng.setSelected(true);
			yinzhangFan.setSelected(false);
		}else{
			yinzhangZheng.setSelected(false);
			yinzhangFan.setSelected(true);
		}
		bianXing = SharedpreUtil.getInt("yz_gf_bianxing", 0);
		if(bianXing == 1){
			jiakuan1.setSelected(true);
			jiakuan2.setSelected(false);
		}else{
			jiakuan1.setSelected(false);
			jiakuan2.setSelected(true);
		}
		// The saved index marks the swatch, and biankuangColor, yzbeijingColor and yzzitiColor
		// take its colour. The bound check skips both if the saved index lies beyond the strip.
		bkColorInd = SharedpreUtil.getInt("yz_biankuang_ind", 0);
		// A mark restored here is not recorded in oldBian, nowBJVID or nowztVID; the setters clear
		// it through the stored index instead.
		if(bkColorInd < biankuang_linear_1.getChildCount()){
			((ImageView)biankuang_linear_1.getChildAt(bkColorInd)).setImageResource(R.mipmap.yin_yang_2_boder2);
			biankuangColor = ((ColorDrawable)biankuang_linear_1.getChildAt(bkColorInd).getBackground()).getColor();
		}
		
		bjColorInd = SharedpreUtil.getInt("yz_beijing_ind", 0);
		if(bjColorInd < beijing_linear_1.getChildCount()){
			((ImageView)beijing_linear_1.getChildAt(bjColorInd)).setImageResource(R.mipmap.yin_yang_2_boder2);
			yzbeijingColor = ((ColorDrawable)beijing_linear_1.getChildAt(bjColorInd).getBackground()).getColor();
		}
		
		ztColorInd = SharedpreUtil.getInt("yz_zitiyanse_ind", 0);
		if(ztColorInd < ziti_linear_1.getChildCount()){
			((ImageView)ziti_linear_1.getChildAt(ztColorInd)).setImageResource(R.mipmap.yin_yang_2_boder2);
			yzzitiColor = ((ColorDrawable)ziti_linear_1.getChildAt(ztColorInd).getBackground()).getColor();
		}
		// Font button defaults to 2 on first run; setYzzxInd also resets mkYinZhangCnt.
		int tmpYzZxInd = SharedpreUtil.getInt("yz_ziti_gf_ind", 2);
		setYzzxInd(tmpYzZxInd);
		
		// Last text that passed the length check in yinzhang_btn_click, or 天地人 when none is saved.
		String strContent = SharedpreUtil.getString("yz_zitiyanse_initCont", "天地人");
		yinzhang_content.setText(strContent);
		LogUtil.i(LogTag, "onResume()-----------------------------------------end");
	}
	
	/**
	 * Marks only the button whose number matches; 3, or any number outside 1, 2 and 4 to 7, leaves
	 * all six unselected but is still stored.
	 */
	private void setYzzxInd(int yzZxInd2) {
		mkYinZhangCnt = 0;
		if(yzZxInd2 == 1)
			neorong_gf_1.setSelected(true);
		else neorong_gf_1.setSelected(false);
		
		if(yzZxInd2 == 2)
			neorong_gf_2.setSelected(true);
		else neorong_gf_2.setSelected(false);
		
		if(yzZxInd2 == 4)
			neorong_gf_4.setSelected(true);
		else neorong_gf_4.setSelected(false);
		
		if(yzZxInd2 == 5)
			neorong_gf_5.setSelected(true);
		else neorong_gf_5.setSelected(false);
		
		if(yzZxInd2 == 6)
			neorong_gf_6.setSelected(true);
		else neorong_gf_6.setSelected(false);
		
		if(yzZxInd2 == 7)
			neorong_gf_7.setSelected(true);
		else neorong_gf_7.setSelected(false);
		
		yzZxInd = yzZxInd2;
		LogUtil.i(LogTag, " -----------------------------------------  setYzzxInd() .");
	}
	/**
	 * 1 selects 正 and 0 selects 反; any other value is stored and leaves both unselected.
	 */
	private void setYzzxZheng(int yinzhangMian2) {
		mkYinZhangCnt = 0;
		yinzhangMian = yinzhangMian2;
		if(yinzhangMian2 == 1)
			yinzhangZheng.setSelected(true);
		else yinzhangZheng.setSelected(false);
		
		if(yinzhangMian2 == 0)
			yinzhangFan.setSelected(true);
		else yinzhangFan.setSelected(false);
		
		LogUtil.i(LogTag, " -----------------------------------------  setYzzxZheng() .");
	}

	/**
	 * Fixed controls are matched by resource id in the switch. Generated swatches fall to the
	 * default branch, which scans each strip for the clicked id; because generated ids never
	 * repeat, at most one strip matches.
	 */
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.neorong_gf_1:
			setYzzxInd(1);
			break;
		case R.id.neorong_gf_2:
			setYzzxInd(2);
			break;
		case R.id.neorong_gf_4:
			setYzzxInd(4);
			break;
		case R.id.neorong_gf_5:
			setYzzxInd(5);
			break;
		case R.id.neorong_gf_6:
			setYzzxInd(6);
			break;
		case R.id.neorong_gf_7:
			setYzzxInd(7);
			break;
		case R.id.zi_gf_zheng:
			setYzzxZheng(1);
			break;
		case R.id.zi_gf_fan:
			setYzzxZheng(0);
			break;
		case R.id.zi_gf_jiakuan1:
			setBianxing(1);
			break;
		case R.id.zi_gf_jiakuan2:
			setBianxing(0);
			break;
		case R.id.pailie_l_r:
			setYinzhangPailie(1);
			break;
		case R.id.pailie_r_l:
			setYinzhangPailie(0);
			break;	
		case R.id.stype_image1:
			setYinStyle(1);
			break;
		case R.id.stype_image2:
			setYinStyle(2);
			break;
		case R.id.stype_image3:
			setYinStyle(3);
			break;
		case R.id.stype_image4:
			setYinStyle(4);
			break;
		case R.id.stype_image5:
			setYinStyle(5);
			break;
		case R.id.stype_image6:
			setYinStyle(6);
			break;
		case R.id.stype_image7:
			setYinStyle(7);
			break;
		case R.id.yinzhang_btn:

			yinzhang_btn_click();
			break;
		default://判断是否是图片按钮
			Log.i(LogTag, "click :" + arg0.getId());
		
			int imgId = arg0.getId();
			
			for(int i = 0 ; i < ziti_linear_1.getChildCount() ; i++){
				if(ziti_linear_1.getChildAt(i).getId() == imgId)	setZitiYanse(imgId);
			}
			for(int i = 0 ; i < biankuang_linear_1.getChildCount() ; i++){
				if(biankuang_linear_1.getChildAt(i).getId() == imgId)	setYinBian(imgId);
			}
			for(int i = 0 ; i < beijing_linear_1.getChildCount() ; i++){
				if(beijing_linear_1.getChildAt(i).getId() == imgId)	setBeijingYanse(imgId);
			}
			
		}
	}

	/**
	 * 1 selects pailie_l_r, any other value pailie_r_l; the raw value is what the draw screen
	 * receives.
	 */
	private void setYinzhangPailie(int i) {
		mkYinZhangCnt = 0;
		LogUtil.i(LogTag, "pailie 643:" + i);
		yinzhangZixingPailieL_R = i;
		if(i == 1){
			pailie_l_r.setSelected(true);
			pailie_r_l.setSelected(false);
		}else{
			pailie_l_r.setSelected(false);
			pailie_r_l.setSelected(true);
		}
		
	}
	/**
	 * 0 selects jiakuan2, any other value jiakuan1; bianXing keeps the raw value.
	 */
	private void setBianxing(int i) {
		mkYinZhangCnt = 0;
		bianXing = i;
		if(i == 0){
			jiakuan1.setSelected(false);
			jiakuan2.setSelected(true);
		}else{
			jiakuan2.setSelected(false);
			jiakuan1.setSelected(true);
		}
		
		
	}

	/**
	 * Moves the mark to the clicked border swatch. The child at bkColorInd is cleared first, which
	 * also clears a mark restored by onResume that oldBian does not know; then the clicked child
	 * is marked, its position kept in bkColorInd and its colour in biankuangColor.
	 */
	private void setYinBian(int arg0) {
		oldBian = yinBian;
		yinBian = arg0;
		int totalChildren = biankuang_linear_1.getChildCount();
		Log.i(LogTag, "总数：" + totalChildren + " , 选择的veiw:" + arg0 + " , oldBian：" + oldBian);
		((ImageView)biankuang_linear_1.getChildAt(bkColorInd)).setImageDrawable(null);
		for(int i = 0 ;i < biankuang_linear_1.getChildCount() ;i++){
			
			View view = biankuang_linear_1.getChildAt(i);
			if(view.getId() == arg0){
				Log.i(LogTag, " biankuang  xuanzhong " + arg0);
				bkColorInd = i;
				((ImageView)view).setImageResource(R.mipmap.yin_yang_2_boder2);
				Drawable dd = ((ImageView) view).getBackground();
				if (dd instanceof ColorDrawable) 
				{
					biankuangColor = ((ColorDrawable) dd).getColor();
					int selColor =Integer.parseInt("" + biankuangColor,16);
					Log.i(LogTag,"selColor:" + selColor);
				}
			}else{
				// Clears the previously clicked swatch by id; usually this is the child already
				// cleared by index.
				if(view.getId() == oldBian){
					Log.i(LogTag, " biankuang quxiao ");
					((ImageView)view).setImageDrawable(null);
				}
			}
		}
		
	}

	/**
	 * Same steps as setYinBian for the font strip, updating ztColorInd and yzzitiColor.
	 */
	private void setZitiYanse(int arg0) {
		mkYinZhangCnt = 0;
		oldztVID = nowztVID;
		nowztVID = arg0;
		int totalChildren = ziti_linear_1.getChildCount();
		Log.i(LogTag, "zi总数：" + totalChildren + " , 选择的viewid:" + arg0 + ",oldztVID:"+ oldztVID);
 
		((ImageView)ziti_linear_1.getChildAt(ztColorInd)).setImageDrawable(null);
		for(int i = 0 ;i < totalChildren ;i++){
			
			View view = ziti_linear_1.getChildAt(i);
			if(view.getId() == arg0){
				Log.i(LogTag, "zit click : xuanzhong");
				ztColorInd = i;
				((ImageView)view).setImageResource(R.mipmap.yin_yang_2_boder2);
				Drawable dd = ((ImageView) view).getBackground();
				if (dd instanceof ColorDrawable) 
				{
					yzzitiColor = ((ColorDrawable) dd).getColor();
					int selColor =Integer.parseInt("" + yzzitiColor,16);
					Log.i(LogTag,"selColor:" + selColor);
					
				}
			}else{
			
				if(view.getId() == oldztVID){
					Log.i(LogTag, "zit click : quxiao");
					((ImageView)view).setImageDrawable(null);
				}
			}
		}
	}
	/**
	 * Child positions of the marked swatch in each strip; these, not view ids, are saved and
	 * restored, and each setter clears the child at this position before marking a new one.
	 */
	int bjColorInd = 0;
	int bkColorInd = 0;
	int ztColorInd = 0;
	/**
	 * Same steps for the background strip, updating bjColorInd and yzbeijingColor.
	 */
	private void setBeijingYanse(int arg0) {
		mkYinZhangCnt = 0;
		oldBjVID = nowBJVID;
		nowBJVID = arg0;
		
		int totalChildren = beijing_linear_1.getChildCount();
		Log.i(LogTag, "bj总数：" + totalChildren + " , 选择的viewid:" + arg0 + ",oldBjVID:"+ oldBjVID);
		((ImageView)beijing_linear_1.getChildAt(bjColorInd)).setImageDrawable(null);
		for(int i = 0 ;i < totalChildren ;i++){
			
			View view = beijing_linear_1.getChildAt(i);
			if(view.getId() == arg0){
				Log.i(LogTag, "bjclick : " + view.getId() + "  " + arg0);
				bjColorInd = i;
				((ImageView)view).setImageResource(R.mipmap.yin_yang_2_boder2);
				Drawable dd = ((ImageView) view).getBackground();
				if (dd instanceof ColorDrawable) 
				{
					yzbeijingColor = ((ColorDrawable) dd).getColor();
					int selColor =Integer.parseInt("" + yzbeijingColor,16);
					Log.i(LogTag,"selColor:" + selColor);
					
				}
			}else{
				if(view.getId() == oldBjVID){
					Log.i(LogTag, "bjclick  qx yuanyou: oldBjVID" + oldBjVID);
					((ImageView)view).setImageDrawable(null);
				}
			}
		}
		
	}

	/**
	 * Style n marks child n-1 and clears the child of the previous style. Going from 3 to 5 marks
	 * child 4 and clears child 2; from the start value 0 the clear matches no child. Clicking the
	 * current style keeps it marked, since the new style is tested first.
	 */
	private void setYinStyle(int arg0) {
		oldStyle = yinStyle;
		yinStyle = arg0;
		int totalChildren = style_linear_1.getChildCount();
		Log.i(LogTag, "总数：" + totalChildren + " , 选择的序号:" + arg0);
		for(int i = 0 ;i < totalChildren ;i++){
			if(i == arg0 - 1){
				yinZhStyle[i].setImageResource(R.mipmap.yin_yang_2_boder2);
			}else{
				if((oldStyle - 1) ==  i)
					yinZhStyle[i].setImageDrawable(null);
			}
		}
	}
	/**
	 * Handles the make button. Per-press state is reset and pressCnt raised first; then the text
	 * is checked, the border width set, the style or column layout fixed, the selections saved and
	 * each character looked up.
	 */
	private void yinzhang_btn_click(){
		LogUtil.i(LogTag, " -----------------------------------------  yinzhang_btn_click...");
		curHzLen = 0;
		FeeNotEnough = 0;
		byFlag = 0;
		pressCnt++;
		errorPailieStyle = 0;
		// Font 1 is re-marked if its button is not selected; other font numbers are left as they
		// are.
		if(yzZxInd == 1){
			if(!neorong_gf_1.isSelected()){
				neorong_gf_1.setSelected(true);
			}
		}
		curTxt = "";
		
		String tmpTxt = yinzhang_content.getText().toString();
		// Empty text and text of one character after trimming are refused; "  天 " trims to one
		// character and is refused.
		if(tmpTxt.trim().equals("") || tmpTxt.trim().length() == 1){
			Toast.makeText(YinzhangActivityN.this, "请输入印章的内容，比如名字，笔名。\n最少两个字，最多九个汉字", Toast.LENGTH_SHORT).show();
			return;
		}else{
			curTxt = tmpTxt.trim();
			// Longer text is cut without notice, so eleven characters keep the first nine.
			if(curTxt.length() > 9)curTxt = curTxt.substring(0, 9);
			curHzLen = curTxt.length();
			
			
			// Saved before the layout and character checks, so onResume shows this text even if
			// the press later fails.
			SharedpreUtil.putString("yz_zitiyanse_initCont", curTxt);
			// byFlagEnd is the trimmed length, cut to nine, which startYinZhangTu compares against the
			// lookup count.
			byFlagEnd = (byte) curHzLen;
			
			String biankuang_width_s = biankuang_width_v.getText().toString();
			// Width rules: empty or 0 gives 0, above 15 gives 9, below 0 gives 2, otherwise the
			// number stands; 20 becomes 9 and 12 stays 12.
			if(biankuang_width_s.equals("") || biankuang_width_s.equals("0")){
				biankuangWidth = 0;
			}else{
				biankuangWidth = Integer.parseInt(biankuang_width_s);
				if(biankuangWidth > 15){
					biankuangWidth = 9;
				}else if(biankuangWidth < 0)biankuangWidth = 2;
			}
			
			// Style must fit the length: 2 characters allow 1 or 2, 3 allow 3 to 6, 4 allow 7 or
			// 8, and anything else falls back to 1, 3 or 7. Three characters with style 1 become
			// style 3. Longer texts keep yinStyle and get a column layout instead.
			if(curHzLen == 2){
				if(yinStyle == 1 || yinStyle == 2){
					;
				}else{
					yinStyle = 1;
				}
			}else if(curHzLen == 3){
				if(yinStyle >= 3 && yinStyle <= 6){
					
				}else{
					yinStyle = 3;
				}
			}else if(curHzLen == 4){
				if(yinStyle >= 7 && yinStyle <= 8){
					
				}else{
					yinStyle = 7;
				}
			}else if(curHzLen > 4){
				dealMorethan4zi(curHzLen);
			}
			
			// A refused user layout stops here, before saveSelInfo, so the selections are not
			// saved on this path.
			if(errorPailieStyle == errorPialieFlag){
				Toast.makeText(YinzhangActivityN.this, "请检查印章的每列字数的设置：\n综合应该等于文字个数，\n数字个数与列数相等。\n最大列数4", Toast.LENGTH_SHORT).show();
				return;
			}
			
			
			
			//文字大小，排列方式等计算完毕
			saveSelInfo();//保存下选择信息
			
			// Characters are looked up in order; the text was cut to nine above. A character below 19968 ends the loop with a toast, possibly after earlier
			// characters have already started lookups. Selections were saved just above, so they
			// persist even when this check fails.
			for(int i = 0 ; i < curHzLen  ; i++){
				char c = curTxt.charAt(i);
				// Only character values of 19968 or more pass; a digit such as '5' (53) or a Latin
				// 'A' (65) stops the loop.
				if (c < 19968)
				{
					Toast.makeText(YinzhangActivityN.this, "注意必须是汉字！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Lookups found in memory call startYinZhangTu at once, so when every character is
				// cached the draw screen starts inside this loop at the last character.
				getGFInfo(c, i,curHzLen);
				LogUtil.i(LogTag, " -----------------------------------------  yinzhang_btn_click..." + i);
			}
		}
		
	}
	//mkYinZhangCnt
	private void dealMorethan4zi(int hzLen){
		mkYinZhangCnt++;
		if(hzLen == 5){
			boolean isMKxing = (mkYinZhangCnt %2) == 1;
			// A column count of "0" or "1" means automatic layout. Any other text goes to
			// checkPailieList, where a field that does not parse as an integer is refused like a
			// wrong layout.
			if(yinzhang_lieshuv.getText().toString().trim().equals("0") || yinzhang_lieshuv.getText().toString().trim().equals("1")){
				pailieLieCnt = 2;
				if(isMKxing)pailieVals = 23;
				else pailieVals = 32;
			}else{
				checkPailieList(hzLen, yinzhang_lieshuv.getText().toString().trim(), yinzhang_lieshulistv.getText().toString().trim());
			}
		}else if(hzLen == 6){
			
			if(yinzhang_lieshuv.getText().toString().trim().equals("0") || yinzhang_lieshuv.getText().toString().trim().equals("1")){
				pailieLieCnt = 2;
					pailieVals = 33;
			}else{
				checkPailieList(hzLen, yinzhang_lieshuv.getText().toString().trim(), yinzhang_lieshulistv.getText().toString().trim());
			}
			
		}else if(hzLen == 7){
			
			boolean isMKxing = (mkYinZhangCnt %2) == 1;
			if(yinzhang_lieshuv.getText().toString().trim().equals("0") || yinzhang_lieshuv.getText().toString().trim().equals("1")){
				pailieLieCnt = 2;
				if(isMKxing)pailieVals = 43;
				else pailieVals = 34;
			}else{
				checkPailieList(hzLen, yinzhang_lieshuv.getText().toString().trim(), yinzhang_lieshulistv.getText().toString().trim());
			}
			
		}else if(hzLen == 8){
			if(yinzhang_lieshuv.getText().toString().trim().equals("0") || yinzhang_lieshuv.getText().toString().trim().equals("1")){
				pailieLieCnt = 3;
				if(mkYinZhangCnt % 3 == 1)pailieVals = 332;
				else if(mkYinZhangCnt% 3 == 2)pailieVals = 323;
				else pailieVals = 233;
			}else{
				checkPailieList(hzLen, yinzhang_lieshuv.getText().toString().trim(), yinzhang_lieshulistv.getText().toString().trim());
			}
			
		}else if(hzLen == 9){
			if(yinzhang_lieshuv.getText().toString().trim().equals("0") || yinzhang_lieshuv.getText().toString().trim().equals("1")){
				pailieLieCnt = 3;
					pailieVals = 333;
			}else{
				checkPailieList(hzLen, yinzhang_lieshuv.getText().toString().trim(), yinzhang_lieshulistv.getText().toString().trim());
			}
		}
	}
	/**
	 * Validates a user-given layout. The digits of lieshuListStr are per-column character counts and must
	 * sum to hzLen, one digit per column, and the column count in lieshuStr must not exceed 4. Otherwise errorPailieStyle is
	 * set to the error flag, as it is when either field does not parse as an integer. For hzLen 8, "332" sums to 8 and passes, while "333" sums to 9 and
	 * fails.
	 */
	private void checkPailieList(int hzLen, String lieshuStr, String lieshuListStr) {
		try {
			pailieLieCnt = Integer.parseInt(lieshuStr);
			pailieVals = Integer.parseInt(lieshuListStr);
		} catch (NumberFormatException e) {
			errorPailieStyle = errorPialieFlag;
			return;
		}
		// Each character adds its digit value, so "23" sums to 5 and, with a column count of 2,
		// passes for five characters.
		String strPL = lieshuListStr.trim();
		int cnt = 0;
		for(int i = 0; i < strPL.length(); i++){//检测数字重新组成的文字个数是否正确
			cnt += strPL.charAt(i) - '0';
		}
		// pailieLieCnt and pailieVals keep the parsed values even when the check fails; the error
		// flag stops the press before they are sent.
		if(pailieLieCnt > 4 || cnt != hzLen || strPL.length() != pailieLieCnt){
			errorPailieStyle = errorPialieFlag;
		}
	}
	//缓存设置选择的一些信息用来排列使用；
	private void saveSelInfo(){
		SharedpreUtil.putInt("yz_biankuang_ind", bkColorInd);
		SharedpreUtil.putInt("yz_beijing_ind", bjColorInd);
		SharedpreUtil.putInt("yz_zitiyanse_ind", ztColorInd);
		SharedpreUtil.putInt("yz_ziti_gf_ind", yzZxInd);
		SharedpreUtil.putInt("yz_zhengfan", yinzhangMian);
		SharedpreUtil.putInt("yz_gf_bianxing", bianXing);
	}
	/**
	 * Resolves one character by its code, checking kbCacheMap, kbFavoMap and kbCacheMapXZ in that
	 * order and falling back to a network request. A hit stores the TableData at ind, counts it in
	 * byFlag and calls startYinZhangTu synchronously.
	 */
	private void getGFInfo(int charCode,int ind,int hzlen){
		if(KeyBean.kbCacheMap.containsKey(charCode)){
			yinZhTD[ind] = (TableData) KeyBean.kbCacheMap.get(charCode);
			byFlag ++ ;
			Log.d(LogTag, ind +  " (1): " + Integer.toBinaryString(byFlag));
			startYinZhangTu(ind);
			return;
		}else if(KeyBean.kbFavoMap.containsKey(charCode)){
			yinZhTD[ind] = (TableData) KeyBean.kbFavoMap.get(charCode);
			byFlag ++ ;
			Log.d(LogTag, ind + " (2): " + Integer.toBinaryString(byFlag));
			startYinZhangTu(ind);
		}else if(KeyBean.kbCacheMapXZ.containsKey(charCode)){
			yinZhTD[ind] = (TableData) KeyBean.kbCacheMapXZ.get(charCode);
			byFlag ++ ;
			Log.d(LogTag, ind + " (3): " + Integer.toBinaryString(byFlag));
			startYinZhangTu(ind);
		}else{//网络信息查询。
			// The request sends the stored token and the character code as hucode, and the URL
			// ends with the same code.
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", SharedpreUtil.getString(KeyBean.Token, ""));
			ToastUtil.showToast("获取字符信息....");
			final int press = pressCnt;
			final HttpVolleyUtil hvUTil = new HttpVolleyUtil();
			hvUTil.setOnHttpListener(new HttpVolleyUtil.OnHttpListener() {

				@Override
				public void onSuccess(String content) {
					if (press != pressCnt) {
						return;
					}
					// Malformed JSON is caught and logged, leaving byFlag unchanged for this
					// character.
					try {
						JSONObject jon=new JSONObject(content);
						int code=jon.optInt("code");
						switch (code) {
						// Code 1 with a parsed result stores the TableData, counts it and passes
						// it to cacheFile.saveCacheXZFile with kbCacheMapXZ. A null result counts
						// nothing, so byFlag cannot reach byFlagEnd on this press.
						case 1:
							// 将缓存的回调信息存到本地
							TableData td = JsonUtil.parseJsonToBean(content, TableData.class);
							if (null != td && null != td.result) {
							yinZhTD[ind] = td;
							byFlag ++ ;
							Log.d(LogTag, ind +  " (W): " + byFlag + ", falg 2bin:" + Integer.toBinaryString(byFlag));
							cacheFile.saveCacheXZFile(charCode, KeyBean.kbCacheMapXZ, td);
							
							startYinZhangTu(ind);
							}
							break;
						// Code 403 only shows the server's msg when it is not empty; nothing is
						// counted.
						case 403:
							String msg = jon.optString("msg");// 获取服务器返回的提示信息
							if (!TextUtils.isEmpty(msg)&&code!= 1) {
							ToastUtil.showToast(msg);
							}
							break;
						// Code 8001 sets FeeNotEnough without counting the character. For the last
						// index it shows the popup; for other indices it calls startYinZhangTu.
						case 8001:
							LogUtil.i(LogTag," code 8001 ......");
							FeeNotEnough = 1;
							if(ind == hzlen-1){
								ToastUtil.showToast("赞助功能也可以在软件的设置功能下看到(点击左上角 字儿文化)");
								showZanzhua();
							}else{
								startYinZhangTu(ind);
							}
							break;
						default:
							break;
						}
					} catch (JSONException e) {
						LogUtil.e(LogTag, " getfromWangzhanAndShow:  json e : " + e.getMessage());
						e.printStackTrace();
					}
				}

				// A failed request leaves byFlag short of byFlagEnd, so the draw screen does not
				// open for this press; a toast names the error.
				@Override
				public void onError(String error) {
					LogUtil.e(LogTag, "getfromWangzhanAndShow error: " + error);
					ToastUtil.showToast("网络异常：" + error);
				}
			});
			params.put("hucode", charCode + "");
			LogUtil.i(LogTag, " start to request(开始请求): " + charCode);
			String url_search = HttpUrl.qhInfo + charCode;
			hvUTil.putAndGetData(url_search, params);
			
		}
		
		
	}
	/**
	 * Shows the sponsorship popup anchored at yinzhang_zanzhu_loc and tinted with the theme
	 * colour. When it is dismissed with result 1, GouMaiActivity opens with request code 501.
	 */
	private void showZanzhua() {
		// 处理popupWindow消失后的操作
		PopupUtilN2.OnDissmissListener dissmissListener = new PopupUtilN2.OnDissmissListener() {
			@Override
			public void dissmiss(int resultFlag) {
				LogUtil.i(LogTag,"OnDissmissListener....." + " dissmiss........................................." + resultFlag);
				if(resultFlag == 1){//点击了确定
					Intent intent = new Intent(YinzhangActivityN.this,GouMaiActivity.class);
					startActivityForResult(intent , 501);
				}
			}};
		PopupUtilN2 popuInstance = PopupUtilN2.getInstance();
		View inflate = View.inflate(this, R.layout.activity_pop_zanzhu, null);
		int color_num = SharedpreUtil.getInt(KeyBean.Color, R.color.c1);
		popuInstance.setOnDissmissListener(dissmissListener);
		popuInstance.makePopupWindow(this, yinzhang_zanzhu_loc, inflate,color_num);
	}
	/**
	 * Only logs; the result of the 501 request is not acted on here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.i(LogTag,"onActivityResult..............................................");
	}
	/**
	 * Called after each stored lookup and for non-final 8001 replies; ind is only logged, since
	 * the launch depends on the count alone.
	 */
	public void startYinZhangTu(int ind) {
		LogUtil.i(LogTag, " 尝试画图:字ind" + ind);
		// Drawing starts only when every character has been resolved. byFlag counts the lookups
		// that stored a TableData, and byFlagEnd is the trimmed text length (at most nine). Network replies can
		// arrive in any order, so whichever lookup completes last triggers the launch. With
		// FeeNotEnough set, the sponsorship popup is shown and the draw activity still starts
		// right after.
		if(byFlag == byFlagEnd){
			if(FeeNotEnough == 1){
			ToastUtil.showToast("赞助功能也可以在软件的设置功能下看到(点击左上角 字儿文化)");
			showZanzhua();
			}
			LogUtil.i(LogTag, " -----------------------------------------启动画图...---- ");
			// The extras carry every setting to the draw screen. pailieLieCnt and pailieVals keep
			// what an earlier press of more than four characters left, and are -1 before any such
			// press.
			Intent inte = new Intent(YinzhangActivityN.this,YinzhangDrawActivity.class);
			inte.putExtra("ziti", yzZxInd);
			inte.putExtra("txt", curTxt);//内容字
			inte.putExtra("yzstyle", yinStyle);
			inte.putExtra("yzbiankuangColor", biankuangColor);
			inte.putExtra("yzbeijingColor", yzbeijingColor);
			inte.putExtra("yzzitiColor", yzzitiColor);
			inte.putExtra("yinzhangMian", yinzhangMian);
			inte.putExtra("bianXing", bianXing);
			inte.putExtra("pailieLieCnt", pailieLieCnt);
			inte.putExtra("pailieVals", pailieVals);
			inte.putExtra("biankuangWidth", biankuangWidth);
			inte.putExtra("yinzhangZixingPailieL_R", yinzhangZixingPailieL_R);
			
			startActivity(inte);
			
		}
	}
}
