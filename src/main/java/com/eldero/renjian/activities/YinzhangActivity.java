/*
 * Lets the user enter two to four characters, pick a layout, front or back face, border shape,
 * style picture, and border, background and text colours, then opens YinzhangDrawActivity with
 * those choices. onCreate builds three rows of colour swatches with sequential ids. onResume
 * restores the previous choices from SharedpreUtil and marks the restored swatches. onClick sends
 * each tap to a fixed-id handler or, by id range, to one of the swatch handlers. The generate
 * button checks the text, saves the choices and resolves each character's TableData from three
 * maps or from the server, while byFlag counts resolved characters until startYinZhangTu launches
 * the drawing screen.
 */
package com.eldero.renjian.activities;

import android.app.Activity;
import android.content.Intent;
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

public class YinzhangActivity extends Activity implements View.OnClickListener {
    private static String LogTag = "YinZhAct";
    /**
     * First id given to the generated swatches, in the order onCreate builds them: border swatches
     * get 999001 to 999013, background swatches 999014 to 999033 and text colour swatches 999034
     * to 999056. The default branch of onClick relies on these ranges being contiguous.
     */
    private static final int IMGV_ID_0 = 999001;
    /**
     * Layout choice shown by the neorong_gf buttons. Only 1, 2, 4, 5, 6 and 7 have a button. The
     * value is saved as yz_ziti_gf_ind and sent as the "ziti" extra.
     */
    int yzZxInd = 1;// 排版样式
    private int sreenWidth = 100;
    @ViewInject(R.id.titlebar_right)
    TextView titlebar_right;
    @ViewInject(R.id.titlebar_left)
    TextView titlebar_left;
    @ViewInject(R.id.yinzhang_btn)
    TextView yinzhangTxtBtn;
    @ViewInject(R.id.neorong_gf_1)
    TextView neorong_gf_1;
    @ViewInject(R.id.neorong_gf_2)
    TextView neorong_gf_2;
    @ViewInject(R.id.neorong_gf_4)
    TextView neorong_gf_4;
    @ViewInject(R.id.neorong_gf_5)
    TextView neorong_gf_5;
    @ViewInject(R.id.neorong_gf_6)
    TextView neorong_gf_6;
    @ViewInject(R.id.neorong_gf_7)
    TextView neorong_gf_7;

    @ViewInject(R.id.zi_gf_zheng)
    TextView yinzhangZheng;
    @ViewInject(R.id.zi_gf_fan)
    TextView yinzhangFan;

    @ViewInject(R.id.zi_gf_jiakuan1)
    TextView jiakuan1;
    @ViewInject(R.id.zi_gf_jiakuan2)
    TextView jiakuan2;

    @ViewInject(R.id.style_linear_1)
    LinearLayout style_linear_1;

    @ViewInject(R.id.stype_image1)
    ImageView stype_image1;
    @ViewInject(R.id.stype_image2)
    ImageView stype_image2;
    @ViewInject(R.id.stype_image3)
    ImageView stype_image3;
    @ViewInject(R.id.stype_image4)
    ImageView stype_image4;
    @ViewInject(R.id.stype_image5)
    ImageView stype_image5;
    @ViewInject(R.id.stype_image6)
    ImageView stype_image6;
    @ViewInject(R.id.stype_image7)
    ImageView stype_image7;
    @ViewInject(R.id.yinzhang_content)
    EditText yinzhang_content;

    private CacheFile cacheFile;

    @ViewInject(R.id.yinzhang_ll)
    LinearLayout yinzhang_ll;

    /**
     * Filled by getGFInfo at the character's position in the text, so only slots 0 to 3 are
     * written.
     */
    private TableData[] yinZhTD = new TableData[8];// 印章图片显示, 的字的信息

    /**
     * Filled in onResume with the children of style_linear_1 in layout order. setYinStyle marks
     * child styleIndex - 1, so style 1 is the first child.
     */
    private ImageView[] yinZhStyle = new ImageView[16];// 印章图片显示
    private int[] yinZhStyleImgId = new int[16];

    private ImageView[] yinZhBianlie = new ImageView[16];// 边框颜色显示

    private ImageView[] yinZhBeijinglie = new ImageView[16];// 背景颜色显示

    private int bianXing = 0;// 边形

    @ViewInject(R.id.biankuang_linear_1)
    LinearLayout biankuang_linear_1;

    @ViewInject(R.id.beijing_linear_1)
    LinearLayout beijing_linear_1;

    @ViewInject(R.id.ziti_linear_1)
    LinearLayout ziti_linear_1;

    /**
     * Square size shared by every swatch and style picture. It is computed in onCreate before any
     * of those views is set up.
     */
    private LinearLayout.LayoutParams params1;

    /**
     * Position of the marked swatch in each row. onResume restores these, the swatch handlers
     * update them, and saveSelInfo saves them. Each handler clears the frame at this position
     * before marking the new swatch.
     */
    int bkColorInd = 0;// 选择的边框颜色
    int bjColorInd = 0;// 选择的背景色
    int ztColorInd = 0;// 选择的字体颜色

    /**
     * A colour's position in this list is the index saved as yz_biankuang_ind, so reordering or
     * shortening the list changes which colour a saved index restores. The length of 13 also fixes
     * where the background id range starts.
     */
    private int[] bkcolorsArr = {// 边框颜色
            R.color.white,
            R.color.orange2,
            R.color.Gold,
            R.color.Silver,
            R.color.Sienna,

            R.color.brown1,
            R.color.main_red,
            R.color.green,
            R.color.mediumblue,
            R.color.blue,

            R.color.main_black,
            R.color.gray,
            R.color.bisque
    };

    /**
     * Twenty entries. Together with the border list's length, this list sets the id boundary in
     * onClick between background swatches and text colour swatches.
     */
    private int[] bjcolorsArr = {// 背景色
            R.color.Yellow2,
            R.color.lightyellow2,
            R.color.chinared,
            R.color.Silver,
            R.color.gold2,

            R.color.skyblue,
            R.color.nuanhui,
            R.color.snow,
            R.color.beige,
            R.color.papyawhip,

            R.color.azure,
            R.color.green_a1,
            R.color.lightpink,
            R.color.orange,
            R.color.wheat2,

            R.color.lightyellow2,
            R.color.seangreen,
            R.color.RosyBrown2,
            R.color.lightgray,
            R.color.main_black
    };

    /**
     * Twenty-three entries, built last, so every generated id at or above 999034 is treated as a
     * text colour swatch.
     */
    private int[] ziticolorsArr = {// 字体颜色
            R.color.chinared,
            R.color.red,
            R.color.green,
            R.color.blue,
            R.color.black,

            R.color.white,
            R.color.Gold,
            R.color.brown1,
            R.color.Purple,
            R.color.Silver,

            R.color.mediumblue,
            R.color.Sienna,
            R.color.antiquewhite,
            R.color.lightgray,
            R.color.Tomato4,

            R.color.orange,
            R.color.OrangeRed1,
            R.color.OrangeRed2,
            R.color.orange,
            R.color.wheat2,

            R.color.lightyellow2,
            R.color.seangreen,
            R.color.RosyBrown2
    };

    /**
     * 1 means front and 0 means back. onResume loads it from yz_zhengfan with a default of 1 and
     * treats -1 the same as 1 when marking the buttons.
     */
    private int yinzhangMian = -1;// 正反面
    private int yzzitiColor;

    // 动态定义的id
    private int IMGV_ID = IMGV_ID_0;

    /**
     * yinBian and oldBian hold view ids, not positions. Both start at 0, which matches no
     * generated swatch, so the first tap after start-up has no earlier id to clear.
     */
    private int yinBian = 0;// 当前选中的边框颜色函数
    private int oldBian = 0;// 上次的边框颜色函数
    private int biankuangColor = 0;

    /**
     * Same id-pair scheme as yinBian and oldBian, used for the text colour row.
     */
    private int oldztVID = 0;// 上次的字体颜色函数
    private int nowztVID = 0;// 当前选中字体颜色

    /**
     * ARGB value read from the marked background swatch. It stays 0 until a swatch is marked, and
     * 0 is then what gets sent.
     */
    private int yzbeijingColor = 0;// 当前选中的背景色
    private int oldBjVID = 0;// 上次的背景色控件
    private int nowBJVID = 0;// 当前选中的背景色控件

    /**
     * Style number 1 to 7, matching stype_image1 to stype_image7. It is 0 until the user picks
     * one, and yinzhang_btn_click forces it into the range allowed for the text length.
     */
    private int yinStyle = 0;// 当前选中的印章样式 1 2 3
    private int oldStyle = 0;// 上次 选择的印章-,1 2 3形

    /**
     * Holds the trimmed text, cut to four characters, from the last generate press that passed the
     * length check.
     */
    private String curTxt = "";// 当前输入的文字 . 2 3 4

    /**
     * Character count, capped at 4, for the current press. It also sets byFlagEnd.
     */
    private int curHzLen = 0;// 当前输入的文字长度. 2 3 4
    private boolean canDrawHz = true;// 能开始画了吗?

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinzhang);
        // Binds the @ViewInject fields from the layout that was just set. It must come after
        // setContentView and before initView and the swatch builders, which all use those fields.
        ViewUtils.inject(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        sreenWidth = dm.widthPixels;
        // 动态生成的 边框颜色 . 背景色 . 字体颜色 . 当前默认是13种,那么分配
        final int width1 = (sreenWidth - 60) / 6;// 分配两边左右空隙 30 来
        // Leaves 60 px of side space and fits six squares across the screen. For example, a screen
        // 1080 px wide gives (1080 - 60) / 6 = 170 px squares, each with 5 px margins on the left
        // and right.
        params1 = new LinearLayout.LayoutParams(width1, width1);
        params1.setMargins(5, 0, 5, 0);
        Log.i(LogTag, "dm width:" + sreenWidth + ", fenge : width1:"
                + width1);

        initView();
        // The three swatch builders must run in this order (border, background, text colour),
        // because the id ranges tested in onClick assume it.
        initViewBk();
        initViewBj();
        initViewZiti();
    }

    /**
     * Adds one clickable square for each border colour, with the colour resource as its background
     * and the next IMGV_ID as its id. That background is later read back as a ColorDrawable to get
     * the ARGB value.
     */
    private void initViewBk() {
        for (int i = 0; i < bkcolorsArr.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(params1);
            iv.setId(IMGV_ID++);
            iv.setBackgroundResource(bkcolorsArr[i]);
            iv.setOnClickListener(this);
            Log.d(LogTag, "bk adding img:" + iv.getId());
            biankuang_linear_1.addView(iv);
        }
    }

    /**
     * Same pattern as initViewBk for the background colours. Its ids continue from where the
     * border row stopped.
     */
    private void initViewBj() {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < bjcolorsArr.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(params1);
            iv.setId(IMGV_ID++);
            iv.setBackgroundResource(bjcolorsArr[i]);
            iv.setOnClickListener(this);
            Log.d(LogTag, "adding img:" + iv.getId());
            beijing_linear_1.addView(iv);
        }
    }

    /**
     * Same pattern for the text colours. It takes the last and highest id range.
     */
    private void initViewZiti() {
        for (int i = 0; i < ziticolorsArr.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(params1);
            iv.setId(IMGV_ID++);
            iv.setBackgroundResource(ziticolorsArr[i]);
            iv.setOnClickListener(this);
            Log.d(LogTag, "ziti adding img:" + iv.getId());
            ziti_linear_1.addView(iv);
        }
    }

    /**
     * Connects the fixed buttons to onClick and gives the seven style pictures the same square
     * size as the swatches. titlebar_left closes the screen and titlebar_right is hidden.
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

        yinzhangTxtBtn.setOnClickListener(this);

        LogUtil.i(LogTag, " ----------------------------------------- initView() end .");
    }

    /**
     * Saved choices are restored here rather than in onCreate, so they are applied again every
     * time the screen returns to the foreground, including after the screen opened from
     * showZanzhua closes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Creates the cache helper and the XZ map only if they are missing. getGFInfo uses both,
        // and onResume sets them up before the screen takes taps.
        if (cacheFile == null) {
            cacheFile = new CacheFile();
        }
        if (KeyBean.kbCacheMapXZ == null) {
            KeyBean.kbCacheMapXZ = CacheFile.initMyYinMap();
        }

        // The page background comes from a shared colour setting with R.color.c1 as the default.
        // showZanzhua uses the same setting for its popup.
        int bk_colorInt = SharedpreUtil.getInt(KeyBean.Color, R.color.c1);
        yinzhang_ll.setBackgroundResource(bk_colorInt);

        Log.i(LogTag, style_linear_1.getChildCount() + ".........");

        // Captures the style pictures in child order so that setYinStyle can reach them by
        // position.
        for (int i = 0; i < style_linear_1.getChildCount(); i++) {
            yinZhStyle[i] = (ImageView) style_linear_1.getChildAt(i);
            yinZhStyleImgId[i] = yinZhStyle[i].getId();
        }

        // 上次选择的正反面.
        yinzhangMian = SharedpreUtil.getInt("yz_zhengfan", 1);
        // The front button is marked for the saved values 1 and -1, and the back button for
        // anything else, including 0.
        if (yinzhangMian == -1 || yinzhangMian == 1) {
            yinzhangZheng.setSelected(true);
            yinzhangFan.setSelected(false);
        } else {
            yinzhangZheng.setSelected(false);
            yinzhangFan.setSelected(true);
        }
        // Only 1 marks jiakuan1. Any other saved value marks jiakuan2, which matches setBianxing.
        bianXing = SharedpreUtil.getInt("yz_gf_bianxing", 0);// 上次选择的边形
        if (bianXing == 1) {
            jiakuan1.setSelected(true);
            jiakuan2.setSelected(false);
        } else {
            jiakuan1.setSelected(false);
            jiakuan2.setSelected(true);
        }
        // 边框颜色 .初次都0
        bkColorInd = SharedpreUtil.getInt("yz_biankuang_ind", 0);
        // Saved indices are bounds-checked against the child counts, so an index saved under a
        // longer colour list is ignored instead of failing. A marked swatch's colour is the one sent.
        if (bkColorInd < biankuang_linear_1.getChildCount()) {
            ImageView bkiv = (ImageView) biankuang_linear_1.getChildAt(bkColorInd);
            bkiv.setImageResource(R.mipmap.yin_yang_2_boder2);
            // Reading the colour from the restored swatch means biankuangColor is already set
            // without a tap, so a generate press right after opening sends the restored colour.
            biankuangColor = ((ColorDrawable) bkiv.getBackground()).getColor();
        }

        // 背景色 . 初次 0
        bjColorInd = SharedpreUtil.getInt("yz_beijing_ind", 0);
        if (bjColorInd < beijing_linear_1.getChildCount()) {
            ImageView bjiv = (ImageView) beijing_linear_1.getChildAt(bjColorInd);
            bjiv.setImageResource(R.mipmap.yin_yang_2_boder2);
            yzbeijingColor = ((ColorDrawable) bjiv.getBackground()).getColor();
        }

        // 字体颜色 0
        ztColorInd = SharedpreUtil.getInt("yz_zitiyanse_ind", 0);
        if (ztColorInd < ziti_linear_1.getChildCount()) {
            ImageView ziiv = (ImageView) ziti_linear_1.getChildAt(ztColorInd);
            ziiv.setImageResource(R.mipmap.yin_yang_2_boder2);
            yzzitiColor = ((ColorDrawable) ziiv.getBackground()).getColor();
        }

        // Restores the layout with a default of 2. A saved value outside 1, 2 and 4 to 7 leaves
        // every layout button unselected.
        setYzzxInd(SharedpreUtil.getInt("yz_ziti_gf_ind", 2));

        // 初始内容
        String yz_zitiyanse_initCont = SharedpreUtil.getString("yz_zitiyanse_initCont", "天地人");
        // Shows the last text that passed the length check, before any cut to four characters, or
        // "天地人" the first time.
        yinzhang_content.setText(yz_zitiyanse_initCont);

        LogUtil.i(LogTag, "onResume()-----------------------------------------end");
    }

    /**
     * Selects only the button whose number equals i, clears the other five, then stores i. There
     * is no button for 3, so 3 clears all six.
     */
    private void setYzzxInd(int i) {
        if (i == 1) {
            neorong_gf_1.setSelected(true);
        } else {
            neorong_gf_1.setSelected(false);
        }
        if (i == 2) {
            neorong_gf_2.setSelected(true);
        } else {
            neorong_gf_2.setSelected(false);
        }
        if (i == 4) {
            neorong_gf_4.setSelected(true);
        } else {
            neorong_gf_4.setSelected(false);
        }
        if (i == 5) {
            neorong_gf_5.setSelected(true);
        } else {
            neorong_gf_5.setSelected(false);
        }
        if (i == 6) {
            neorong_gf_6.setSelected(true);
        } else {
            neorong_gf_6.setSelected(false);
        }
        if (i == 7) {
            neorong_gf_7.setSelected(true);
        } else {
            neorong_gf_7.setSelected(false);
        }
        yzZxInd = i;
        LogUtil.i(LogTag, " -----------------------------------------  setYzzxInd() .");
    }

    /**
     * Marks the front button for 1 and the back button for 0. Any other value clears both.
     */
    private void setYzzxZheng(int i) {
        yinzhangMian = i;// 0反 1 正
        if (i == 1) {
            yinzhangZheng.setSelected(true);
        } else {
            yinzhangZheng.setSelected(false);
        }
        if (i == 0) {
            yinzhangFan.setSelected(true);
        } else {
            yinzhangFan.setSelected(false);
        }
        LogUtil.i(LogTag, " -----------------------------------------  setYzzxZheng() .");
    }

    /**
     * Fixed ids are matched first. Anything that reaches the default branch is a generated swatch,
     * placed in its row by id range. For example, id 999020 is not below 999014 but is below
     * 999034, so it goes to setBeijingYanse.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left:
                YinzhangActivity.this.finish();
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
            default:
                // 边框颜色 // 背景色 // 字体颜色
                Log.i(LogTag, "click :" + v.getId());
                if (v.getId() < (IMGV_ID_0 + bkcolorsArr.length)) {
                    Log.i(LogTag, "biangkuang set :");
                    setYinBian(v.getId());
                } else if (v.getId() < (IMGV_ID_0 + bkcolorsArr.length + bjcolorsArr.length)) {
                    Log.i(LogTag, "beijing set :");
                    setBeijingYanse(v.getId());
                } else {
                    Log.i(LogTag, "zityanse set :");
                    setZitiYanse(v.getId());
                }
                break;
        }
    }

    /**
     * 0 marks jiakuan2 and any other value marks jiakuan1. The value is saved by saveSelInfo and
     * sent as the bianXing extra.
     */
    private void setBianxing(int i) {
        bianXing = i;// 0 2 1
        if (i == 0) {
            jiakuan1.setSelected(false);
            jiakuan2.setSelected(true);
        } else {
            jiakuan2.setSelected(false);
            jiakuan1.setSelected(true);
        }
    }

    /**
     * 边框
     *
     * @param newBian
     */
    private void setYinBian(int newBian) {
        // Works in two steps. First it clears the frame at the remembered position bkColorInd.
        // Then one pass over the row marks the tapped swatch, updating bkColorInd and
        // biankuangColor, and clears the swatch whose id was tapped before.
        oldBian = yinBian;// 上次的边框颜色函数
        yinBian = newBian;// 当前选中的边框颜色函数
        Log.i(LogTag, "总数：" + biankuang_linear_1.getChildCount()
                + " , 选择的veiw:" + newBian + " , oldBian：" + oldBian);
        // 0 . 要取消原先选中的边框颜色函数... 否则 当前是 0 . 那么 视为 bk 的第一个颜色函数. 就回 把其设置 选中状态了.
        ImageView bkiv = (ImageView) biankuang_linear_1.getChildAt(bkColorInd);
        // This clear is needed because oldBian is still 0 before the first tap. Without it, the
        // swatch marked by position in onResume would keep its frame next to the new one.
        bkiv.setImageDrawable(null);

        // 1 判断 是不是 id 是不是 改变 的 id
        for (int i = 0; i < biankuang_linear_1.getChildCount(); i++) {
            View childAt = biankuang_linear_1.getChildAt(i);
            if (childAt.getId() == newBian) {
                Log.i(LogTag, " biankuang  xuanzhong " + newBian);
                bkColorInd = i;// 保存 index .哪个 是被选中的. 面边框色
                ImageView iv = (ImageView) childAt;
                iv.setImageResource(R.mipmap.yin_yang_2_boder2);// 印章选中状态,印章边框

                // Only a ColorDrawable background gives a colour. Otherwise biankuangColor keeps
                // its earlier value, even though bkColorInd has moved.
                Drawable background = iv.getBackground();
                // 记录下颜色
                if (background instanceof ColorDrawable) {
                    int selColor = ((ColorDrawable) background).getColor();
                    this.biankuangColor = selColor;
                    Log.i(LogTag, "selColor:" + Integer.parseInt(selColor + "", 16));
                }
            } else if (childAt.getId() == oldBian) {
                Log.i(LogTag, " biankuang quxiao ");
                ImageView iv = (ImageView) childAt;
                iv.setImageDrawable(null);
            }
        }
    }

    /**
     * 字体颜色
     *
     * @param newZiVID 当前点击的字体颜色控件的 id
     */
    private void setZitiYanse(int newZiVID) {
        // Same steps as setYinBian, applied to the text colour row. It clears the frame at
        // ztColorInd, then marks the tapped swatch (storing its position and ARGB colour) and
        // clears the one with the previous id.
        oldztVID = nowztVID;// 上次字体颜色
        nowztVID = newZiVID;// 当前选中字体颜色
        Log.i(LogTag, "zi总数：" + ziti_linear_1.getChildCount() + " , 选择的viewid:" + newZiVID + ",oldztVID:" + oldztVID);

        // 0 . 要取消原先选中的颜色... 否则 当前是 0 . 那么 视为 第一个颜色. 就回 把其设置 选中状态了.
        ImageView bkiv = (ImageView) ziti_linear_1.getChildAt(ztColorInd);
        bkiv.setImageDrawable(null);

        for (int i = 0; i < ziti_linear_1.getChildCount(); i++) {
            View childAt = ziti_linear_1.getChildAt(i);
            if (childAt.getId() == newZiVID) {
                Log.i(LogTag, "zit click : xuanzhong");
                this.ztColorInd = i;
                ImageView iv = (ImageView) childAt;
                iv.setImageResource(R.mipmap.yin_yang_2_boder2);// 印章选中状态,印章边框
                Drawable background = iv.getBackground();
                // 记录下颜色
                if (background instanceof ColorDrawable) {
                    int selColor = ((ColorDrawable) background).getColor();
                    this.yzzitiColor = selColor;
                    Log.i(LogTag, "selColor:" + Integer.parseInt(selColor + "", 16));
                }

            } else if (childAt.getId() == oldztVID) {
                Log.i(LogTag, "zit click : quxiao");
                ImageView iv = (ImageView) childAt;
                iv.setImageDrawable(null);// 取消边框
            }
        }
    }

    /**
     * 背景颜色
     *
     * @param newBianID
     */
    private void setBeijingYanse(int newBianID) {
        // Same steps as setYinBian, applied to the background row. The new position goes to
        // bjColorInd and the colour to yzbeijingColor.
        oldBjVID = nowBJVID;// 上次的背景色
        nowBJVID = newBianID;// 当前选中背景色
        Log.i(LogTag, "bj总数：" + beijing_linear_1.getChildCount() + " , 选择的viewid:" + nowBJVID + ",oldBjVID:" + oldBjVID);

        // 0 . 要取消原先选中的颜色... 否则 当前是 0 . 那么 视为 第一个颜色. 就回 把其设置 选中状态了.
        ImageView bkiv = (ImageView) beijing_linear_1.getChildAt(bjColorInd);
        bkiv.setImageDrawable(null);

        for (int i = 0; i < beijing_linear_1.getChildCount(); i++) {
            View childAt = beijing_linear_1.getChildAt(i);
            if (childAt.getId() == newBianID) {
                Log.i(LogTag, "bjclick : " + childAt.getId() + "  " + newBianID);
                this.bjColorInd = i;// 保存 i . 第几颜色
                ImageView iv = (ImageView) childAt;
                iv.setImageResource(R.mipmap.yin_yang_2_boder2);// 印章选中状态,印章边框
                Drawable background = iv.getBackground();
                // 记录下颜色
                if (background instanceof ColorDrawable) {
                    int selColor = ((ColorDrawable) background).getColor();
                    this.yzbeijingColor = selColor;
                    Log.i(LogTag, "selColor:" + Integer.parseInt(selColor + "", 16));
                }
            } else if (childAt.getId() == oldBjVID) {
                Log.i(LogTag, "bjclick  qx yuanyou: oldBjVID" + oldBjVID);
                ImageView iv = (ImageView) childAt;
                iv.setImageDrawable(null);// 取消边框
            }
        }
    }

    /**
     * 设置 印章 的格式
     *
     * @param styleIndex
     */
    private void setYinStyle(int styleIndex) {
        // Marks the picture at position styleIndex - 1 and clears the one at oldStyle - 1. When
        // oldStyle is 0, the clear matches no position. Tapping the same style twice keeps it
        // marked, because the marking test is checked first.
        oldStyle = yinStyle;// 上次 值
        yinStyle = styleIndex;// 当前该 修改的 值
        Log.i(LogTag, "总数：" + style_linear_1.getChildCount() + " , 选择的序号:" + styleIndex);

        for (int i = 0; i < style_linear_1.getChildCount(); i++) {
            if (i == styleIndex - 1) {
                yinZhStyle[i].setImageResource(R.mipmap.yin_yang_2_boder2);
            } else if (oldStyle - 1 == i) {
                yinZhStyle[i].setImageDrawable(null);// 取消选中
            }
        }
    }


    /**
     * 生成印章图片
     */
    private void yinzhang_btn_click() {
        // Checks the text, fixes the length and style, then resolves each character. The drawing
        // screen opens from startYinZhangTu once every character is resolved: at once for cached
        // characters, or later when server replies arrive.
        LogUtil.i(LogTag, " -----------------------------------------  yinzhang_btn_click...");

        // 检查 文字 . 太少 1个字不能生成, 太多,会截取4个
        curHzLen = 0;
        // Resetting byFlag and increasing pressCnt start a new round. The count restarts at 0, and
        // replies to requests from earlier presses are dropped in getGFInfo.
        byFlag = 0;
        pressCnt++;

        // 检查 字体,默认第一个
        if (yzZxInd == 1 && !neorong_gf_1.isSelected()) {
            // If the layout value is 1 but its button shows as unselected, the button is marked
            // again so the screen matches the value that will be sent.
            neorong_gf_1.setSelected(true);
        }

        curTxt = "";// 重置.
        String txt = yinzhang_content.getText().toString().trim();
        // Empty or one-character text is rejected before anything is saved. Only the ends are
        // trimmed, so spaces inside the text count as characters.
        if (txt.trim().equals("") || txt.trim().length() == 1) {
            Toast.makeText(YinzhangActivity.this,
                    "请输入印章的内容，比如名字，笔名。\n最少两个字，最多四个汉字",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // 开始处理 字
        int length = txt.trim().length();
        curTxt = txt.trim();
        curHzLen = length;
        // The text is saved for onResume before the cut to four characters and before the
        // character check below.
        SharedpreUtil.putString("yz_zitiyanse_initCont", curTxt);
        if (length > 4) {// 最多四个字
            curHzLen = 4;
            curTxt = txt.substring(0, 4);
        }
        // Number of characters that must resolve, which is 2, 3 or 4. For example, "天地人" gives 3,
        // so the third resolved character opens the drawing screen.
        byFlagEnd = (byte) curHzLen;// 2 3 4
        // Each length allows its own style range: 2 allows 1 or 2, 3 allows 3 to 6, and 4 allows 7
        // or 8. Any other style falls back to the first value of the range. For example, three
        // characters with style 1 chosen become style 3.
        if (curHzLen == 2) {// 检查样式
            if (yinStyle == 1 || yinStyle == 2) {

            } else {
                yinStyle = 1;
            }
        } else if (curHzLen == 3) {
            if (yinStyle < 3 || yinStyle > 6) {
                this.yinStyle = 3;
            }
        } else if (curHzLen == 4) {
            if (yinStyle < 7 || yinStyle > 8) {
                this.yinStyle = 7;
            }
        }

        // Walks at most four characters. The break at i == 4 applies the same cut already made
        // above, so curTxt does not change there.
        for (int i = 0; i < length; i++) {
            if (i >= 4) {
                curHzLen = 4;
                curTxt = txt.substring(0, 4);
                break;
            }
            char char1 = txt.charAt(i);
            // A character below U+4E00, the start of the CJK Unified Ideographs block, ends the
            // loop with a message, after earlier characters of this press have already been looked
            // up. Each accepted character saves the choices again with the same values and then
            // requests its data.
            if (char1 < 0x4e00) {
                Toast.makeText(YinzhangActivity.this, "注意必须是汉字！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // 保存选择的信息
                saveSelInfo();
                // 开始请求汉字
                getGFInfo(char1, i);
                LogUtil.i(LogTag, " -----------------------------------------  yinzhang_btn_click..." + i);
            }

        }
    }

    /**
     * Number of characters resolved in the current press. startYinZhangTu compares it with
     * byFlagEnd.
     */
    private byte byFlag = 0;// 控制 2 3 4
    /**
     * Target for byFlag, set on each press to the character count.
     */
    private byte byFlagEnd = 4;
    // Counts presses; a server reply that comes after a later press is dropped.
    private int pressCnt = 0;

    /**
     * Writes the current choices under the keys onResume reads, so the next visit starts from
     * them.
     */
    private void saveSelInfo() {
        SharedpreUtil.putInt("yz_biankuang_ind", bkColorInd);
        SharedpreUtil.putInt("yz_beijing_ind", bjColorInd);
        SharedpreUtil.putInt("yz_zitiyanse_ind", ztColorInd);
        SharedpreUtil.putInt("yz_ziti_gf_ind", yzZxInd);
        SharedpreUtil.putInt("yz_zhengfan", yinzhangMian);
        SharedpreUtil.putInt("yz_gf_bianxing", bianXing);
    }


    /**
     * 填充 字符信息,本地缓存没有时从接口获取
     *
     * @param charCode 字符编码
     * @param ind    字的序号
     */

    private void getGFInfo(final int charCode, final int ind) {
        // code 1就获取到了,并加入stringlist map.到达 kbCacheMap或者 kbFavoMap
        if (KeyBean.kbCacheMap.containsKey(charCode)){
            // Lookup order is kbCacheMap, then kbFavoMap, then kbCacheMapXZ. A hit fills slot ind,
            // counts it and tries to draw at once, while the button's loop is still running.
            yinZhTD[ind] = (TableData) KeyBean.kbCacheMap.get(charCode);
            byFlag++;
            Log.d(LogTag, ind+" (1): "+Integer.toBinaryString(byFlag));
            startYinZhangTu(ind);// 检查个数,决定要不要启动 画图函数
        } else if (KeyBean.kbFavoMap.containsKey(charCode)){
            yinZhTD[ind] = (TableData) KeyBean.kbFavoMap.get(charCode);
            byFlag++;
            Log.d(LogTag, ind+" (2): "+Integer.toBinaryString(byFlag));
            startYinZhangTu(ind);
        }else if (KeyBean.kbCacheMapXZ.containsKey(charCode)){
            yinZhTD[ind] = (TableData) KeyBean.kbCacheMapXZ.get(charCode);
            byFlag++;
            Log.d(LogTag, ind+" (3): "+Integer.toBinaryString(byFlag));
            startYinZhangTu(ind);

        } else {
            // 要去 获取信息 并缓存在xz 里面. 从网站获取字符信息
            Map<String, String> sendMsg = new HashMap<String, String>();
            // The server is asked only when none of the three maps has the character. The request
            // carries the saved token and the character code, and the code is also appended to the
            // URL.
            sendMsg.put("token", SharedpreUtil.getString(KeyBean.Token, ""));
            ToastUtil.showToast("获取字符信息....");
            // Records the press number when the request is made. A reply that belongs to an
            // earlier press is ignored, so it cannot add to the current round's byFlag.
            final int press = pressCnt;
            HttpVolleyUtil httpVolleyUtil = new HttpVolleyUtil();
            HttpVolleyUtil.OnHttpListener httpListener = new HttpVolleyUtil.OnHttpListener() {
                @Override
                public void onSuccess(String result) {
                    if (press != pressCnt) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        String message = jsonObject.optString("msg");
                        // Only code 1 can resolve the character. Code 8001 opens the popup from
                        // showZanzhua, and any code other than 1 that carries a message shows that
                        // message, 403 included.
                        if (code == 1) {
                            TableData dataBean = JsonUtil.parseJsonToBean(result, TableData.class);
                            // A reply that parses without result data is dropped without a
                            // message. byFlag then stays short of byFlagEnd, and the drawing
                            // screen does not open for this press.
                            if (dataBean != null && dataBean.result != null) {
                                yinZhTD[ind] = dataBean;
                                byFlag++;// 获取到+
                                Log.d(LogTag, ind+" (W): "+byFlag + ", falg 2bin:" + Integer.toBinaryString(byFlag));

                                cacheFile.saveCacheXZFile(charCode, KeyBean.kbCacheMapXZ, dataBean);// 缓存.

                                startYinZhangTu(ind);// 检查个数,决定要不要启动 画图函数
                            }
                        } else if (code == 403) {
                        } else if (code == 8001) {
                            // 显示赞助余额收费提示框.
                            showZanzhua();
                        }
                        if (!TextUtils.isEmpty(message) && code != 1) {
                            ToastUtil.showToast(message);
                        }
                    } catch (JSONException e) {
                        LogUtil.e(LogTag, " getfromWangzhanAndShow:  json e : " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    // A network error only shows a message. The press stays incomplete until the
                    // user presses the button again.
                    LogUtil.e(LogTag, "getfromWangzhanAndShow error: " + error);
                    ToastUtil.showToast("网络异常：" + error);
                }
            };
            sendMsg.put("hucode", charCode + "");// char的字符
            httpVolleyUtil.setOnHttpListener(httpListener);
            LogUtil.i(LogTag, " start to request(开始请求): " + charCode);
            httpVolleyUtil.putAndGetData(HttpUrl.qhInfo + charCode, sendMsg);
        }
    }

    /**
     * Shows a popup anchored on style_linear_1 in the page colour. If it is dismissed with flag 1,
     * GouMaiActivity opens with request code 501.
     */
    @SuppressWarnings("deprecation")
    private void showZanzhua() {
        PopupUtilN2.OnDissmissListener disMiss = new PopupUtilN2.OnDissmissListener() {
            @Override
            public void dissmiss(int operFlag) {
                if (operFlag == 1) {
                    Intent intent = new Intent(YinzhangActivity.this, GouMaiActivity.class);
                    startActivityForResult(intent, 501);
                }
            }
        };

        PopupUtilN2 popuInstance = PopupUtilN2.getInstance();
        View view = View.inflate(YinzhangActivity.this, R.layout.activity_pop_zanzhu, null);
        int bk_colorInt = SharedpreUtil.getInt(KeyBean.Color, R.color.c1);
        popuInstance.setOnDissmissListener(disMiss);
        popuInstance.makePopupWindow(YinzhangActivity.this, style_linear_1, view, bk_colorInt);
    }


    /**
     * Only logs here. On return, onResume still runs and applies the saved choices again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(LogTag, "onActivityResult..............................................");
    }

    /**
     * Called after each resolved character. It opens the drawing screen only when byFlag equals
     * byFlagEnd, so with three characters the first two calls do nothing.
     */
    public void startYinZhangTu(int ind) {
        // 所有字的信息都到齐后才开始画图
        LogUtil.i(LogTag, " 尝试画图:字ind" + ind);
        if (byFlag == byFlagEnd) {
            LogUtil.i(LogTag, " -----------------------------------------启动画图...---- ");
            // The extras are read by key in YinzhangDrawActivity. Colours are ARGB ints, or 0 if
            // no swatch is marked.
            Intent intent = new Intent(this,YinzhangDrawActivity.class);
            // The extras carry the field values at the moment the last character resolves, not at
            // the time of the press. Choices changed while waiting for a server reply are
            // therefore the ones sent.
            intent.putExtra("ziti", yzZxInd); // 传递字体样式过去
            intent.putExtra("txt", curTxt); // 传递字符,
            intent.putExtra("yzstyle",yinStyle);// 印章样式

            intent.putExtra("yzbiankuangColor", biankuangColor);// 边框色
            intent.putExtra("yzbeijingColor", yzbeijingColor);// 背景色
            intent.putExtra("yzzitiColor", yzzitiColor);// 字符颜色
            intent.putExtra("yinzhangMian", yinzhangMian);// 印章正反
            intent.putExtra("bianXing", bianXing);// 边框边形

            startActivity(intent);
        }
    }
}
