/*
 * Runs the main character-viewing screen. It keeps a reading position, made of a content index and
 * a character position stored in preferences, and shows seven glyph images plus a pager and a list
 * of text entries for the character at that position. Built-in characters (content 1, positions 1
 * to FreeContentLen) are rendered from assets and the local font path. Other characters come from
 * CacheMap, or from an HTTP request whose JSON reply is parsed into TableData, shown, and passed
 * to cacheFile. The up and down buttons, search and favorites results, and onResume all end in
 * showContent and a glyph redraw, which read the shared fields tables, pics and CurHz.
 */
package com.eldero.renjian.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import c.e.ft01.HanziToUnicode;
import c.e.ftutil.FTUtil;
import c.e.ftutil.JBitMap;

import com.bumptech.glide.Glide;
import com.eldero.renjian.R;
import com.eldero.renjian.beans.ActivGloableVariable;
import com.eldero.renjian.beans.HttpUrl;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.beans.NewsData;
import com.eldero.renjian.beans.TableData;
import com.eldero.renjian.utils.CommonUtils;
import com.eldero.renjian.utils.FanJianMap;
import com.eldero.renjian.utils.GlobalVariable;
import com.eldero.renjian.utils.HttpVolleyUtil;
import com.eldero.renjian.utils.JsonUtil;
import com.eldero.renjian.utils.LogUtil;
import com.eldero.renjian.utils.LogonUtil;
import com.eldero.renjian.utils.PopupUtilCont;
import com.eldero.renjian.utils.PopupUtilN2;
import com.eldero.renjian.utils.SharedpreUtil;
import com.eldero.renjian.utils.ToastUtil;
import com.eldero.renjian.utils.TxtContentDeal;
import com.eldero.renjian.views.table.PagerSlidingTab;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalvanex.file.util.CacheFile;
import com.dalvanex.file.util.DealTtfUtil;
import com.dalvanex.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener, so every clickable view, including both privacy dialog buttons,
 * goes through the one onClick switch keyed by view id.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Stored in isCanClickJia when a pic entry's content starts with "jiadeta_L:", while
     * "jiadetail:" stores 1; JiagwActivity then receives 1 or 2 through KeyBean.LoaclJiaGW.
     */
    private static int LOAL_JIAGW_PIC = 2;
    /**
     * viewPager
     */
    @ViewInject(R.id.main_viewpager)
    ViewPager main_viewpager;
    /**
     * 指示器
     */
    @ViewInject(R.id.main_indicator)
    PagerSlidingTab main_indicator;
    /**
     * 普通标题栏
     */
    @ViewInject(R.id.titlebar_left)
    TextView titlebar_left;
    /**
     * Opens FavoActivity with request code FAVO_RET_CODE; the chosen favorite comes back through
     * onActivityResult.
     */
    @ViewInject(R.id.titlebar_favo)
    TextView titlebar_favo;
    /**
     * Adds the current character to favorites when logged in, and starts the logon flow otherwise
     * (see onClick).
     */
    @ViewInject(R.id.titlebar_right)
    TextView titlebar_right;
    /**
     * listview
     */
    @ViewInject(R.id.main_list)
    ListView main_list;
    /**
     * onKeyDown checks whether this is shown: while it is, the back key hides it instead of
     * counting toward exit.
     */
    @ViewInject(R.id.main_jiahao)
    LinearLayout main_jiahao;
    /**
     * 顶部图标
     */
    @ViewInject(R.id.main_image1)
    ImageView main_image1;
    @ViewInject(R.id.main_image2)
    ImageView main_image2;
    @ViewInject(R.id.main_image3)
    ImageView main_image3;
    @ViewInject(R.id.main_image4)
    ImageView main_image4;
    @ViewInject(R.id.main_image5)
    ImageView main_image5;
    @ViewInject(R.id.main_image6)
    ImageView main_image6;
    @ViewInject(R.id.main_image7)
    ImageView main_image7;
    /**
     * Page the ViewPager jumps to in the next showContent call; showContent resets it to 0 right
     * after use, so any value applies once.
     */
    private  int current=0;
    /**
     * Entries for the current character. Both adapters read this list by position, so it must be
     * replaced before showContent rebuilds them. It is usually the very list held by a cached
     * bean, so changes made to it also stay in CacheMap.
     */
    private ArrayList<TableData.TableBean> tables = new ArrayList<>();
    /**
     * A new instance is made on each showContent call rather than being notified.
     */
    private MyPagerAdapter adapter;
    /**
     * 列表的adapter
     */
    private MyBaseAdapter adapter2;
    /**
     * Created lazily in onResume; it supplies CacheMap and FavoMap and receives freshly fetched
     * beans through saveCacheFile and saveMyFavoFile.
     */
    private CacheFile cacheFile;
    /**
     * preCode holds the last non-1, non-403 server code. While it equals FEE_NOT_ENOUGH, search,
     * down() on an uncached character, and link spans call showZanzhua instead of going on. The
     * first two also check GlobalVariable.isHadFee() first.
     */
    static int FEE_ENOUGH = 1;
    static int FEE_NOT_ENOUGH = 8001;

    static  String LogTag = "MainAct";
    private int HzPos = 0;
    // cur char in ind-pos
    private int CurContInd = 0;
    /**
     * Character position inside content CurContInd, stored under NeiRong_<index>. The navigation
     * code clamps or wraps it to at least 1, so index 0 of a content string is not shown.
     */
    private int CurContHzPos = 0;
    /**
     * Code point of the character last shown from cache, network, search or favorites. The
     * add-to-favorites button and the pics path of getP0GFInfo read it.
     */
    private int CurHz = 0;

    /**
     * initHanzi[1..FreeContentLen] each hold one character copied from the same position of
     * content "1"; slot 0 is an empty string.
     */
    private String[]  initHanzi ;

    /**
     * Filled once, lazily, by getAllContentFromAsset. Keys start with the asset file name before
     * its first underscore, and callers look them up by decimal code point, e.g. "<code>_kai" or
     * "<code>_Content".
     */
    private Map initHanziMap  ;
    /**
     * Filled by DealTtfUtil.readContentHz. Callers read the content string under "<index>" and an
     * Integer length under "<index>_length".
     */
    private Map ContentMap  ;
    /**
     * Keyed by Integer code point with TableData values; the same map objects are also published
     * through KeyBean.kbCacheMap and kbFavoMap.
     */
    private Map CacheMap  ;
    private Map FavoMap  ;

    /**
     * Number of built-in characters at the start of content 1 that are drawn from assets with no
     * network call.
     */
    private int FreeContentLen = 8;
    /**
     * Set from DealTtfUtil.mvTtfToFitDir in onCreate; it stays empty if that throws, and every
     * glyph render receives it.
     */
    private String tffPathName = "";
    /**
     * Font size passed to the glyph renderer. It is reassigned just before each render, so the
     * order of assignments in showPic7s and showHanzi7Pic_N2 decides each slot's size.
     */
    private int HzFontSize = 23;

    int flag = 1;
    /**
     * 0 while the FirstRun preference is still "0"; in that state onResume shows the privacy
     * dialog.
     */
    int firsRun = 0;
    /**
     * 0 makes main_image3 clicks do nothing; 1 or LOAL_JIAGW_PIC lets them open JiagwActivity with
     * jiaUrl.
     */
    int isCanClickJia = 0;
    String jiaUrl = "";
    int preCode = FEE_ENOUGH;
    /**
     * Paint colour for glyph dots; onResume resolves it from the stored colour resource id.
     */
    int ZiTiColor = Color.WHITE;

    /**
     * HzSize_P1, P4 and P7 are the font sizes for slot groups 1-3, 4-6 and 7. tiaozhengHZSize
     * adjusts and stores them until HzSize_Fit becomes 1.
     */
    int HzSize_Fit = 0;
    int HzSize_P1 = 25;
    int HzSize_P4 = 23;
    int HzSize_P7 = 3;
    /**
     * RETCODE and favo_Flag are set together when a favorite is shown from onActivityResult.
     * onResume then skips one redraw and clears RETCODE. favo_Flag also blocks adding a favorite
     * until up, down, settings or search clears it.
     */
    int RETCODE = 0;
    int favo_Flag = 0;
    int FAVOFLAG = 1;
    int FAVO_RET_CODE = 330;

    /**
     * Replaced on each processThread call; progressDialoghandler dismisses whichever instance is
     * current.
     */
    private ProgressDialog progressDialog;

    //查询标志
    int SearchFlag =0;
    //防止连续点击
    long lastDown = 0;

    /**
     * Logon retry counter used by dealLogin, which raises it up to 18 and then stops asking
     * callers to retry.
     */
    int loinTryCnt = 0;
    /**
     * Built during construction on the UI thread, so a message sent from a network callback
     * dismisses the dialog on that thread; the message content is ignored.
     */
    private Handler progressDialoghandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressDialog.dismiss();
        }
    };

    private ArrayList<NewsData.NewsBean> list = new ArrayList();

    /**
     * 顶部七张图的布局参数
     */
    private LinearLayout.LayoutParams params1;
    /**
     * params1 sizes main_image1 to 3 and params2 sizes main_image4 to 7. Their widths also act as
     * the fallback canvas size in drawWeituHanzi and as the bounds for tiaozhengHZSize.
     */
    private LinearLayout.LayoutParams params2;
    /**
     * Both are refreshed from preferences in onResume and dealLogin; fetching and link clicks need
     * a true login and a non-empty token.
     */
    private boolean login;
    private String token;

    // 三组图片字号是否已适配
    FTUtil ftuN2 = new FTUtil();
    /**
     * Per-group flags set to 1 once a rendered glyph fits its slot. HzSize_fit7 starts at 1 on
     * narrow screens (width2 below 100), which skips tuning for slot 7.
     */
    int HzSize_fit1 = 0;
    int HzSize_fit4 = 0;
    int HzSize_fit7 = 0;

    /**
     * 上一个
     */
    @ViewInject(R.id.main_up)
    TextView main_up;
    /**
     * 搜索
     */
    @ViewInject(R.id.main_search)
    TextView main_search;
    /**
     * 下一个
     */
    @ViewInject(R.id.main_down)
    TextView main_down;
    /**
     * Root layout. It takes the stored background colour and is also used to post the delayed
     * login retries.
     */
    @ViewInject(R.id.main_ll)
    LinearLayout main_ll;
    /**
     * Glyph entries for the current character. gfName names the style, and gfContent holds
     * comma-separated glyph data or a "jiadetail:"/"jiadeta_L:" prefix followed by the value saved
     * as jiaUrl.
     */
    public ArrayList<TableData.PicBean> pics = new ArrayList<>();

    /**
     * Becomes 1 when the agree button is pressed or when FirstRun is already set.
     */
    private int agreeYinSi = 0;

    /**
     * Calendar month (0-11) that getReqCnt compares with the stored month; it is captured once,
     * when the activity object is built.
     */
    private int curmonth =  Calendar.getInstance().get(Calendar.MONTH);//当前月份
    /**
     * Day of year used by getReqCntDay; like curmonth, it is captured at construction and not per
     * request.
     */
    private int curday = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);//一年中的第几天

    /**
     * Characters per text line, recomputed in onResume and passed to TxtContentDeal when centring
     * text.
     */
    int  hanziCntForLine = 15;

    /**
     * Times of the last two back-key presses; exiting needs the older one to be within 1000 ms of
     * now.
     */
    private long[] times = new long[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fills the @ViewInject fields, so it must run after setContentView and before any of
        // those views is touched.
        ViewUtils.inject(this);

        //1. 获取屏幕宽度
        dm = new DisplayMetrics();
        // dm is kept for sp2px and logging; screenWidthPx drives the line-width calculation in
        // onResume.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidthPx = dm.widthPixels;
        desn = dm.densityDpi;

        //2.更新高度
        int width1 = (dm.widthPixels - 80) / 3;
        // Three large and four small square slots share the width minus margins. On a 1080 px
        // screen, width1 is (1080-80)/3 = 333 and width2 is (1080-100)/4 = 245.
        int width2 = (dm.widthPixels - 100) / 4;

        // Square slots with 10 px left and right margins.
        params1 = new LinearLayout.LayoutParams(width1, width1);
        params1.setMargins(10, 0, 10, 0);
        params2 = new LinearLayout.LayoutParams(width2, width2);
        params2.setMargins(10, 0, 10, 0);

        LogUtil.i(LogTag, "191  :" + width1 + " : " + width2);

        // Narrow screens get a smaller slot-7 size and skip its auto-fit. For example, a 480 px
        // screen gives width2 = 95.
        if (width2 < 100) {
            HzSize_P7 =  2;
            HzSize_fit7 = 1;
        }

        // Wide screens start with larger sizes: 1080 px gives width1 333 and width2 245, so
        // HzSize_P7 becomes 41 and HzSize_P4 becomes 32. onResume replaces both with stored
        // values, falling back to 23 and 3.
        if (width1 >= 210) {
            HzSize_P7 = 41;
        }
        if (width2 >= 150) {
            HzSize_P4 =  32;
        }

        // Runs before initView and initContentHz so that tffPathName is set before any glyph is
        // drawn; 0 is passed as ifForce.
        mvTff2FitDir(0);

        initView();
        // Builds initHanzi from content "1". onResume calls it again only if ContentMap is still
        // null, which cannot happen after this call creates it.
        initContentHz();
    }

    /**
     *  帖子对应的汉字初始化
     *
     */

    private void initContentHz(){
        // Reads every content string into ContentMap, then copies characters 1 to FreeContentLen
        // of content "1" into initHanzi. With FreeContentLen 8, that is charAt(1) through
        // charAt(8).
        DealTtfUtil  mTfuUtil=  new  DealTtfUtil (this);
        try {

                if (ContentMap == null) {
                    ContentMap = new HashMap();
                }
                mTfuUtil.readContentHz(ContentMap);
            // Precondition: content "1" must be present and at least FreeContentLen + 1 characters
            // long for the loop below; the null check only chooses the log line.
            String content1   =  (String) ContentMap.get( "1" );
            if(content1 != null)  {
                LogUtil.i(LogTag, "initContentHz st length :" + content1.length() );
            } else {
                LogUtil.i(LogTag, "initContentHz st is null " );
            }

            // Sized FreeContentLen + 1 so that a reading position can index the array directly.
            initHanzi = new String[FreeContentLen + 1];
                initHanzi[0] = "";
                for (int i = 1; i <= FreeContentLen; i++) {
                    initHanzi[i] = ""   +  content1.charAt(i);
                }

                LogUtil.i(LogTag, "initContentHz...........");
            } catch(IOException e){
                // If readContentHz throws, initHanzi keeps its previous value, which is null on
                // the first run.
                LogUtil.e( LogTag, "initContentHz st is null .. " );
                e.printStackTrace();
            }

    }

    /**
     * 初始化字体路径
     */
    private void mvTff2FitDir(int ifForce) {

        DealTtfUtil  mTfuUtil=  new  DealTtfUtil (this);
        try {
            // The returned path becomes tffPathName; on IOException the earlier value, initially
            // empty, is kept.
            tffPathName =   mTfuUtil.mvTtfToFitDir(ifForce);
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtil.i( LogTag,"tffPathName: "+tffPathName );

    }

    /**
     * 初始化所有控件
     */
    private void initView() {

        //1.设置标题
        titlebar_left.setText("字儿文化");
        // The title bar buttons share this activity's onClick with the image slots and the privacy
        // dialog buttons.
        titlebar_left.setOnClickListener(this);
        titlebar_right.setOnClickListener(this);
        titlebar_favo.setOnClickListener(this);
        // setCompoundDrawables draws nothing without bounds, so each drawable is given its own
        // minimum size first.
        Drawable shezhi = getResources().getDrawable(R.mipmap.shezhi);
        shezhi.setBounds(0, 0, shezhi.getMinimumWidth(), shezhi.getMinimumHeight());
        titlebar_left.setCompoundDrawables(shezhi, null, null, null);

        Drawable xihuan = getResources().getDrawable(R.mipmap.favo_12);
        xihuan.setBounds(0,0,xihuan.getMinimumWidth(),xihuan.getMinimumHeight());
        titlebar_favo.setText("   ");
        titlebar_favo.setCompoundDrawables(xihuan, null, null, null);

        titlebar_right.setText("  ");
        Drawable jia = getResources().getDrawable(R.mipmap.jia);
        jia.setBounds(0,0,jia.getMinimumWidth(),jia.getMinimumHeight());
        titlebar_right.setCompoundDrawables(jia,null,null,null);


        //2.顶部图标点击事件处理
        main_image1.setLayoutParams(params1);
        main_image2.setLayoutParams(params1);
        main_image3.setLayoutParams(params1);
        main_image4.setLayoutParams(params2);
        main_image5.setLayoutParams(params2);
        main_image6.setLayoutParams(params2);
        main_image7.setLayoutParams(params2);

        main_image1.setOnClickListener(this);
        main_image2.setOnClickListener(this);
        main_image3.setOnClickListener(this);
        main_image4.setOnClickListener(this);
        main_image5.setOnClickListener(this);
        main_image6.setOnClickListener(this);
        main_image7.setOnClickListener(this);
        //3.下面三个控件的点击事件处理
        main_up.setOnClickListener(this);
        main_search.setOnClickListener(this);
        main_down.setOnClickListener(this);
        // Exposes the up and down buttons as static fields of ActivGloableVariable.
        ActivGloableVariable.up=main_up;
        ActivGloableVariable.down=main_down;


        //4.listview展示
        adapter2 = new MyBaseAdapter();
        // Created once; showContent calls notifyDataSetChanged on it after tables changes.
        main_list.setAdapter(adapter2);

        //listview的item点击
        main_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                LogUtil.i(LogTag, "main_list ...  onItemClick");
                // Opens WebviewActivity only when the entry's page already exists as
                // <post_title>.html in the disk cache directory; otherwise the tap does nothing.
                String post_title = tables.get(position).post_title;

                File file = new File(CommonUtils.getDiskCacheDir(), post_title + ".html");

                if (file.exists()) {
                    LogUtil.i(LogTag, file.getAbsolutePath());
                    //加载webview
                    Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
                    intent.putExtra("title", post_title);
                    startActivity(intent);
                }

            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Makes the logon call happen on the first onResume only, and only when not logged in.
     */
    private boolean first=true;
    @Override
    protected void onResume() {
        // Preferences for colours, login and glyph sizes reload on every resume. The rest runs
        // only while SearchFlag is 0: maps, reading position, redraw, privacy dialog, first logon
        // and line width.
        super.onResume();

        // Both preferences store colour resource ids, not colour values; R.color.c1 is the
        // fallback for each.
        int color = SharedpreUtil.getInt(KeyBean.Color ,R.color.c1);
        int ZiTiColor1 = SharedpreUtil.getInt(KeyBean.Ziti_Color ,R.color.c1);
        // Turns the stored resource id into the ARGB int used by the glyph paint.
        ZiTiColor = ContextCompat.getColor(this,ZiTiColor1);
        LogUtil.i(LogTag, "Main : ZiTiColor :"+ZiTiColor);
        main_ll.setBackgroundResource(color);

        // Hides the tab strip's background, indicator and underline by making them transparent.
        main_indicator.setTabBackground(R.color.transparent);
        main_indicator.setIndicatorColorResource(R.color.transparent);
        main_indicator.setUnderlineColorResource(R.color.transparent);

        login = SharedpreUtil.getBoolean(KeyBean.Login, false);
        token = SharedpreUtil.getString(KeyBean.Token, "");

        // Reloads with fallbacks 0, 25, 23 and 3; a stored HzSize_Fit of 1 switches off all
        // further size tuning.
        HzSize_Fit = SharedpreUtil.getInt(KeyBean.HzSize_Fit, 0);
        HzSize_P1 = SharedpreUtil.getInt(KeyBean.HzSize_P1, 25);
        HzSize_P4 = SharedpreUtil.getInt(KeyBean.HzSize_P4, 23);
        HzSize_P7 = SharedpreUtil.getInt(KeyBean.HzSize_P7, 3);

        // SearchFlag is 2 after a search result is shown (onActivityResult runs before onResume),
        // so the redraw here does not replace it. up() or down() sets it back to 0.
        if(SearchFlag == 0) {
            if (cacheFile == null) {
                cacheFile = new CacheFile();
            }
            // Cache and favorite maps are built once per activity instance and then shared with
            // other screens through KeyBean.
            if( CacheMap == null  ) {
                CacheMap = cacheFile.initCacheMap();
                FavoMap =  cacheFile.initMyFavoriteMap();
                KeyBean.kbFavoMap = FavoMap ;
                KeyBean.kbCacheMap = CacheMap ;
            }

            KeyBean.dicmDir = cacheFile.getDicmDir();

            if (ContentMap == null) {
                ContentMap = new HashMap();
                LogUtil.i( LogTag, "onResume .initContentHz......." );
                initContentHz();
            }
            // Re-reads the reading position from preferences before drawing.
            getContindPos();
            LogUtil.i(LogTag, "onResume getContindPos......end." );

            // Right after a favorite was shown, the redraw is skipped so the favorite stays on
            // screen. RETCODE is cleared here, but favo_Flag stays until another action clears it.
            if (RETCODE == FAVO_RET_CODE || favo_Flag == FAVOFLAG) {
                RETCODE = 0;
            } else {
                initImagContent();
            }
            LogUtil.i( LogTag, "onResume initImagContent......end." );

            // "0" means the privacy dialog has not been agreed to; tv_agree stores "1".
            String firsRunStr = SharedpreUtil.getString("FirstRun", "0");
            if (firsRunStr.equals("0") == false) {
                agreeYinSi = 1;
                firsRun = 1;
            } else {
                firsRun = 0;
            }

            //yinsi
            if (firsRun == 0 && (dialog == null || !dialog.isShowing())) {
                String cpuAbi = Build.CPU_ABI;
                // The dialog does not block, so agreeYinSi below reflects only earlier clicks; the
                // agree button stores FirstRun "1" itself.
                startDialog();
                ToastUtil.showToast("说明文件在设置->说明里面，相关帮助信息可以在里面查到!\n休闲时间享受汉字文化的魅力！", 5000);

                if(agreeYinSi == 1) {
                    firsRun = 1;
                    SharedpreUtil.putString("FirstRun", "1");
                    LogUtil.i( LogTag, "onResume ......firsRun==0 agreeYinsi then ->1 " );
                } else {
                    LogUtil.i( LogTag, "onResume ......firsRun==0  continue " );
                }

            }



        // The logon call is made once per activity instance, on the first resume that reaches this
        // point.
        if(first) {
            first=false;
            if (!login) {
                LogonUtil.logonAct(this, "MainAct", 301);
            }
        }

            // Characters per line = (screen width - margin) / character width. The margin is 1.5
            // characters, or 2 above 730 px. For example, size 18 at scaledDensity 3 gives 54 px;
            // on a 1080 px screen the margin is 108, so (1080-108)/54 = 18.
            int  zitiTextSize = SharedpreUtil.getInt(KeyBean.ContentZitiSize ,KeyBean.Content_Ziti_InitSize);
            int  zstx =  sp2px(  zitiTextSize );

            int  biankuan = (int)(1.5 *zstx);
            if (screenWidthPx > 730) {
                biankuan = zstx * 2;
            }
            hanziCntForLine = (screenWidthPx - biankuan)/zstx;

            Log.i(LogTag, "Line446: zi width:"+zstx+", each line:"+hanziCntForLine+
                    ", t"+zitiTextSize+" , screenWidthPx:"+screenWidthPx+
                    ", biankuan:"+biankuan +"  dpi: "+ desn + "," + dm.density );

        }
    }

    public int   sp2px0(float spValue) {
        return (int) (spValue * dm.scaledDensity + 0.5f);
    }

    public int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Filled in onCreate; sp2px refills it if it is still null.
     */
    DisplayMetrics dm = null;
    int desn = DisplayMetrics.DENSITY_DEFAULT;
    /**
     * Set in onCreate and read by the line-width calculation in onResume.
     */
    int screenWidthPx = 0;
    /**
     * Privacy dialog. onResume checks isShowing so that a second one is not stacked, and onClick
     * cancels it.
     */
    private AlertDialog dialog = null;

    private void startDialog() {
         // setCancelable(false) leaves the cancel and agree buttons as the only ways out. The
         // window content is replaced after show(), so the custom layout is what appears.
         dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.act_main_yinsi);
            window.setGravity(Gravity.CENTER); //dialog居中显示
            window.setWindowAnimations(R.style.yinsiAnimation);  //添加动画
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes(); //获取对话框当前的参数值
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Assigning flags replaces every existing window flag with FLAG_DIM_BEHIND; a
            // dimAmount of 0.5 half-darkens the screen behind.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);

            TextView content = (TextView) window.findViewById(R.id.tv_1);
            TextView cancle = (TextView) window.findViewById(R.id.tv_cancel);
            TextView agree = (TextView) window.findViewById(R.id.tv_agree);
            cancle.setOnClickListener(this);
            agree.setOnClickListener(this);

            String yinsi = "感谢您使用字儿文化APP! 我们非常重视隐私和个人信息保护，请您先认真阅读《用户服务协议》和《隐私政策》的全部条款，接受全部条款后再开始使用我们的服务。目前本APP除使用手机序列号作为识别身份信息外未获取你的任何其他个人信息，您不需要注册个人信息以及注销，您删除APP后，相关信息自动清理。您点击\"同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。";
            content.setText(yinsi);
            String content0 = "感谢您使用字儿文化APP! 我们非常重视隐私和个人信息保护，请您先认真阅读《用户服务协议》和《隐私政策》的全部条款，接受全部条款后再开始使用我们的服务。目前本APP除使用手机序列号作为识别身份信息外未获取你的任何其他个人信息，您不需要注册个人信息以及注销，您删除APP后，相关信息自动清理。您点击\"同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。";
            SpannableStringBuilder spannerBuilder =  new SpannableStringBuilder( content0 );

            // The first span starts at the first 《 and covers 7 characters; the second starts at
            // the last 《 and covers 6. Each opens its page in WebviewActivity.
            int st0 = content0.indexOf("《");
            spannerBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // xx is random in 0-99999, and values below 10000 get 100000 added so there
                    // are at least five digits; the first five are sent as secr. For example, 4321
                    // becomes 104321 and sends 10432.
                    long xx = (long)(Math.random()*100000) ;
                    String secret = ""+ (xx < 10000 ? (xx + 100000):xx);
                    Intent intent = new Intent(MainActivity.this,WebviewActivity.class);
                    intent.putExtra("title", "用户服务协议");
                    intent.putExtra("url", HttpUrl.yonghuxieyi + "&secr="+secret.substring(0, 5)+"&token="+token);
                    startActivity(intent);
                    // Cancelling leaves FirstRun at "0", so onResume shows the dialog again when
                    // the user returns from the page.
                    dialog.cancel();
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                }
            }, st0,st0+7, 0);
            // The second span is built the same way for the other page.
            int st1 = content0.lastIndexOf("《");
            spannerBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    long xx = (long)(Math.random()*100000) ;
                    String secret = ""+ (xx < 10000 ? (xx + 100000):xx);
                    Intent intent = new Intent(MainActivity.this,WebviewActivity.class);
                    intent.putExtra("title", "隐私政策");
                    intent.putExtra("url", HttpUrl.yinsizhengce + "&secr="+secret.substring(0, 5)+"&token="+token);
                    startActivity(intent);
                    dialog.cancel();
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                }
            }, st1,st1+6, 0);

            // LinkMovementMethod is required for ClickableSpan taps to fire. This second setText
            // replaces the plain text set earlier with the spanned version.
            content.setMovementMethod( LinkMovementMethod.getInstance() ); //使链接可点击
            content.setText(spannerBuilder, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Converts sp to px with scaledDensity, rounding by adding 0.5: 18 sp at 3.0 gives 54 px.
     */
    private int sp2px(float spValue) {
        if ( dm == null) {
            dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        return (int) (spValue * dm.scaledDensity + 0.5f);
    }

    private void initImagContent() {
        // Draws the character at the stored reading position. Outside the built-in range it only
        // looks in CacheMap and draws nothing on a miss; inside the range it renders from assets.
        int vv = CurContHzPos;

        LogUtil.i(LogTag, " initImagContent ,CurContHzPos:"  + CurContHzPos );
        // The built-in path is used only for content 1 at positions up to FreeContentLen.
        if (CurContInd != 1 ||vv > FreeContentLen   ) {

            // getCurChar may move CurContHzPos past spaces, so the position is saved after it
            // returns.
            char ch = getCurChar();
            saveCurPos();

            // CacheMap keys are Integer, so the char is widened to int before the lookup; a
            // Character key would not match.
            if (CacheMap.containsKey( (int) ch)) {

                CurHz = ch;
                TableData bean = (TableData) CacheMap.get((int) ch);
                pics = bean.pics;
                showPic7s(ch);
                tables = bean.result;
                showContent();
            }


        } else {

                // Built-in positions above 8 restart at 1 on this path.
                if ( vv > FreeContentLen ) {
                    vv = 1;
                }
                    // chs is converted to a hexadecimal code point string and parsed with radix
                    // 16; hz is used only in the log lines here.
                    String chs = initHanzi[ vv];
                    String hanzi = HanziToUnicode.chinaToUnicodeNoUSign(chs) ;
                    int  hz   =  Integer.parseInt(hanzi,16);

                    LogUtil.i( LogTag,    "initImagContent :"+chs+"_kai--"+hz);

                    // The assets are read once, and the argument does not affect what is loaded.
                    if (initHanziMap == null) {
                        initHanziMap = getAllContentFromAsset(  chs);
                    }


                    LogUtil.i( LogTag,     chs+"_kai--"+hz+", flag :"+flag );
                    // flag starts at 1, so the first call draws the character too.
                    if ( flag != 0) {
                        showHaniPos( vv );

                        showSysContent( vv );
                    }else {
                        flag = 1;
                    }
            }

    }

    /**
     * 获得当前的串和位置
     */
    private void getContindPos() {

        // The content index defaults to 1, and each content keeps its own position under
        // NeiRong_<index>, also defaulting to 1.
        CurContInd = SharedpreUtil.getInt(KeyBean.NeiRong, 1);
        CurContHzPos  = SharedpreUtil.getInt(KeyBean.NeiRong+"_"+CurContInd, 1);//1-n

    }

    /**
     * 获得当前的串和位置的下一个位置
     */
    private void getNextContindPos() {
        // Moves forward one step and wraps to 1 at the end: with len 10, position 8 becomes 9 and
        // position 9 becomes 1.
        CurContInd = SharedpreUtil.getInt(KeyBean.NeiRong, 1);
        CurContHzPos = SharedpreUtil.getInt(KeyBean.NeiRong+"_"+CurContInd, 1);

        // The "<index>_length" entry must exist, because the cast unboxes it.
        int len = (int)ContentMap.get(CurContInd + "_length" );
        if( CurContHzPos < len && CurContHzPos + 1 < len ) {
            CurContHzPos = CurContHzPos + 1;
        }else {
            CurContHzPos = 1;
        }
    }


    private void getPreContindPos() {
        // Moves back one step and never below 1. With len 10, 5 becomes 4, a stored 9 or more
        // first becomes 9 and then 8, and 1 stays 1 because 0 is clamped.
        CurContInd = SharedpreUtil.getInt(KeyBean.NeiRong, 1);
        CurContHzPos = SharedpreUtil.getInt(KeyBean.NeiRong+"_"+CurContInd, 1);

        int len = (int)ContentMap.get(CurContInd + "_length" );
        if( CurContHzPos < len && CurContHzPos + 1 < len ) {
            CurContHzPos = CurContHzPos ;
        }else {
            CurContHzPos = len - 1;
        }

        CurContHzPos = CurContHzPos-1;
        if (CurContHzPos <= 0) { CurContHzPos = 1;}
    }


    //从搜索或收藏界面返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the search result (302) and the favorites result (FAVO_RET_CODE); the logon
        // result (301) and other codes change nothing.
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.i(LogTag, "onActivityResult..............................................");

        // Codes below 19968 (0x4E00, the start of the CJK Unified Ideographs block) are replaced
        // by 21016 before display.
        if (resultCode == 302 && data != null) {
                int hucode = data.getIntExtra("hucode", 0);
                if (hucode < 19968) {
                    hucode =  21016;
                }
                LogUtil.i(LogTag, "onActivityResult  hucode:" + hucode);

                if ( hucode != 0 ) {

                    CurHz = hucode;
                    // SearchFlag 2 keeps onResume from redrawing over the result. The "searchFlag"
                    // preference keeps getP0GFInfo off the built-in path until up or down clears
                    // it.
                    SearchFlag = 2;
                    recordSearchFlag(1);

                    getfromWangzhanAndShowNew( hucode);
                }

        } else if (resultCode == 301) {
            // 登录返回，不处理
        } else if (resultCode == FAVO_RET_CODE) {
                // This branch reads hucode from data directly, so FavoActivity must return an
                // Intent with its result.
                int hucode = data.getIntExtra("hucode", 0);
                if (hucode < 19968) {
                    hucode =  21016;
                }
                LogUtil.i(LogTag, "onActivityResult "+FAVO_RET_CODE+";  hucode:" + hucode);

                if ( hucode != 0 ) {
                    CurHz = hucode;
                    // Only codes present in FavoMap are shown. RETCODE and favo_Flag then make
                    // onResume skip its redraw and block the add button.
                    if (FavoMap.containsKey( hucode)  ) {
                        TableData bean = (TableData) FavoMap.get(hucode);
                        tables = bean.result;
                        showContent();
                        pics = bean.pics;
                        showPic7s((char)hucode);
                        RETCODE = FAVO_RET_CODE ;
                        favo_Flag = FAVOFLAG;
                    }

                }
        }

    }

    /**
     * Stores 1 under the "searchFlag" preference, which getP0GFInfo reads.
     */
    public void  recordSearchFlag(int f0) {
        SharedpreUtil.putInt("searchFlag", 1);
    }

    /**
     * Resets the in-memory flag and stores f; up and down pass 0.
     */
    public void  clearSearchFlag(int f) {
        SearchFlag = 0;
        SharedpreUtil.putInt("searchFlag", f);
    }

    /**
     * 显示从网络那边拿到的新闻
     */
    public void showNews() {
        for (int i = 0; i < list.size(); i++) {
            NewsData.NewsBean bean = list.get(i);
            if (i == 0) {
                Glide.with(this).load(bean.smeta).error(R.mipmap.mizi).into(main_image1);
            } else if (i == 1) {
                Glide.with(this).load(bean.smeta).error(R.mipmap.mizi).into(main_image2);
            } else if (i == 2) {
                Glide.with(this).load(bean.smeta).error(R.mipmap.mizi).into(main_image3);
            } else if (i == 3) {
                Glide.with(this).load(bean.smeta).error(R.mipmap.mizi).into(main_image4);
            } else if (i == 4) {
                Glide.with(this).load(bean.smeta).error(R.mipmap.mizi).into(main_image5);
            } else if (i == 5) {
                Glide.with(this).load(bean.smeta).error(R.mipmap.mizi).into(main_image6);
            } else if (i == 6) {
                Glide.with(this).load(bean.smeta).error(R.mipmap.mizi).into(main_image7);
            }
        }
    }

    private String createJsonContent(String txt) {

        StringBuilder sbd = new StringBuilder();
        sbd.append("{");
        sbd.append( "\"code\": 1," );
        sbd.append("\"msg\": \"文章查询成功\", ");
        sbd.append( "\"result\": " );
        sbd.append( "[ { " );

        sbd.append( "\"post_title\": \"");
        sbd.append( "cneir" );
        sbd.append("\", ");
        sbd.append( "\"post_excerpt\": \"");
        sbd.append(txt);
        sbd.append("\",  " );
        sbd.append( "\"url\": \"" );
        sbd.append( "" );
        sbd.append( "\" }," );

        sbd.append( " { " );
        sbd.append( "\"post_title\": \"");
        sbd.append( "cnei22r" );
        sbd.append("\", ");
        sbd.append(" \"post_excerpt\": \"");
        sbd.append("手工输入内容<br> 22 haha");
        sbd.append("\", " );
        sbd.append( "\"url\": \"" );
        sbd.append( "");
        sbd.append( "\" } " );

        sbd.append( "]," );

        sbd.append("\"is_login\": 1," +
                "\"message\": \"\"" +
                " }");

        return sbd.toString();

    }


    /**
     * 初始化上面的图片
     */
    private void initImage() {
        HttpVolleyUtil util = new HttpVolleyUtil();
        util.setOnHttpListener(new HttpVolleyUtil.OnHttpListener() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e("ssss", data);

                JSONObject jo = null;
                try {
                    jo = new JSONObject(data);
                    if (jo.optInt("code") == 1) {
                        NewsData bean = JsonUtil.parseJsonToBean(data, NewsData.class);
                        if (bean != null && bean.result != null) {
                            list = bean.result;
                            showNews();
                        }
                    } else if (jo.optInt("code") == 403) {
                        String msg = jo.optString("msg");
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.showToast(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String e) {
                LogUtil.e("ssss", e);
                ToastUtil.showToast("网络异常：" + e);
            }
        });
        util.getDataFromHttp(HttpUrl.News);
    }

    /**
     * Renders one glyph with a fresh FTUtil, using the current tffPathName and HzFontSize, then
     * paints it into iv. The character is masked to 16 bits and passed as a short.
     */
    void showHanzi(int part, char chInt, byte[] chXX, int length, ImageView iv) {
        FTUtil ftUtilN2 = new FTUtil();
        JBitMap jb =  ftUtilN2.getGlyphBitmap2JBM( tffPathName,part, chXX,length, HzFontSize,(short)(chInt & 0xffff));

        drawWeituHanzi(iv,  jb.bm,jb.width, jb.rows,jb.pitch);

        iv.invalidate();
    }

    /**
     * 把字形点阵居中画到图片上
     */
    private void drawWeituHanzi(ImageView mImageView, byte[] data, int bWidth, int bRows, int bPitch) {

        // The canvas side is the view width, or params1.width when the view has not been measured
        // yet.
        int wid0 = mImageView.getWidth();
        wid0 = (wid0 == 0 ? params1.width : wid0);//某些手机上参数为0

        Bitmap bitMap = null;
        try {
            // Draws onto the view's drawing cache when one is available; otherwise onto a new
            // transparent square bitmap of side wid0.
            mImageView.setDrawingCacheEnabled(true);
            bitMap = mImageView.getDrawingCache();
        } catch(Exception e){
            e.printStackTrace();
        }
        if(bitMap == null) {
            LogUtil.i(LogTag, "drawWeituHanzi----bitMap is NULL!!! ");
            bitMap = Bitmap.createBitmap(wid0, wid0, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitMap);
        Paint p = new Paint();
        Typeface mTypeface = Typeface.defaultFromStyle(Typeface.BOLD );
        p.setTypeface(mTypeface);
        p.setColor(ZiTiColor);

        // With empty glyph data it returns before setImageBitmap, so the view keeps its current
        // image.
        if (data == null || data.length == 0) {
            return;
        }

        int xx = 0, yy = 0;
        // Offsets centre the glyph. A 333 px canvas and 101 rows give centeryy (333-101)/2 = 116.
        // A larger glyph gets a negative offset: a 120 px canvas and 130 rows give -5, which trims
        // both edges.
        int centeryy = wid0 > bRows ? (wid0 - bRows) / 2 : (bRows - wid0) / 2;//居中，如果是负数则减少大小
        centeryy = wid0 > bRows ? centeryy : -centeryy;
        int centerxx = wid0 > bWidth ? (wid0 - bWidth) / 2 : (bWidth - wid0) / 2;
        centerxx = wid0 > bWidth ? centerxx : -centerxx;


        for (int i = 0; i < bRows; i++) {
            for (int j = 0; j < bWidth; j++) {
                // Reads the data row by row with a stride of bWidth; each non-zero byte becomes
                // one point in the paint colour.
                if (data[i * bWidth
                        + j] != 0) {
                    xx = j + centerxx;
                    yy = i + centeryy;
                    canvas.drawPoint(xx, yy, p);
                }


            }
        }

        mImageView.setImageBitmap(bitMap);

    }

    private Map getAllContentFromAsset( String ch) {

        // Parses every file in assets/7imageCotent into one map; the ch argument is not used.
        Map hanzi3 = new HashMap();
        StringBuffer sf = new StringBuffer("");

        try {

            String[] fileNames =  getAssets().list("7imageCotent");

            for(int k=0;k<fileNames.length;k++ ) {
                InputStream in = getAssets().open("7imageCotent/"+ fileNames[k]);

                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                String line = null;
                sf = new StringBuffer("");
                StringBuffer sfPre = new StringBuffer("");

                // fn is the file name up to the first underscore; for example, "123_gf.txt" gives
                // "123".
                String  fn =  fileNames[k].split("_")[0];

                // In Content files, a section runs from a line ending in __start to one ending in
                // __end. The name between the first character and the marker must be the same on
                // both lines, or the section is dropped.
                if( fileNames[k].contains("Content") ){

                    TableData bean = new TableData();
                    ArrayList<TableData.TableBean> list = new ArrayList<>();
                    // 是否处于__start与__end之间
                    boolean curcontinue = false;
                    // 文件中没有任何分段时，整个内容作为一个条目
                    boolean noSection = true;
                    String curCxt ="";
                    TableData.TableBean curBean = null ;

                    while ((line = br.readLine()) != null) {
                        if( line.endsWith("__start") ) {
                            curBean =  bean.new TableBean();
                            int pos = line.indexOf("__start");
                            curCxt = line.substring(1,pos);
                            sf = new StringBuffer("");
                            noSection = false;
                            curcontinue = true;
                        }

                        // An __end line needs an earlier __start, since it writes into curBean. It
                        // closes the section even when the names differ.
                        if (line.trim().endsWith("__end")  ) {
                            // Lines were joined with \n, and each <br> becomes \r\n.
                            curBean.post_excerpt = sf.toString().replaceAll( "<br>","\r\n" );
                            int pos = line.indexOf("__end");
                            if(curCxt.equals( line.substring(1,pos) ) ) {
                                list.add(curBean);
                            }
                            curCxt = "";
                            curcontinue = false;

                        }

                        // A #title line inside an open section sets the title from the eighth
                        // character on, so "#title Foo" gives "Foo".
                        if (line.startsWith("#title")  && !curCxt.equals("") ) {
                            curBean.post_title =  line.substring(7);
                        } else  if( !line.startsWith("#")  ) {
                            if( curcontinue ) {
                                sf.append( line +"\n" );
                            }else {
                               // Lines starting with # are never added to the text. Text outside
                               // sections goes into sfPre with no line breaks and is used only
                               // when the file has no section.
                               sfPre.append( line );
                            }

                        }

                    }
                    // A file with no __start line becomes a single entry with a fixed title and
                    // all of its non-# text.
                    if ( noSection  ) {
                        TableData.TableBean curBean2 =  bean.new TableBean();
                        curBean2.post_title = "wenwne";
                        curBean2.post_excerpt = sfPre.toString();
                        LogUtil.i(LogTag, " :  " +  sfPre.toString() );
                        list.add(curBean2);
                    }
                    LogUtil.i( LogTag," getAllContentFromAsset :  "+ fn +"_Content: \n" );
                    if (sf.length() > 10) {
                        LogUtil.i( LogTag, " "+ sf.substring(0, 10) );
                        LogUtil.i( LogTag," ... "+ sf.substring(sf.length() - 10,sf.length()  ) );
                    } else {
                        LogUtil.i( LogTag, sf.toString() );
                    }

                    bean.result = list;
                    // Stored under "<fn>_Content"; showSysContent looks it up by decimal code
                    // point.
                    hanzi3.put( fn +"_Content", bean  );

                }


                // In _gf files, each section is stored as "<fn>_<name>", e.g. "123_kai". The value
                // is later split on commas, and the name is only taken while none is pending.
                if (fileNames[k].endsWith( fn  +"_gf.txt") ) {

                    String hanziCcc = "";
                    while ((line = br.readLine()) != null) {

                        if ( line.endsWith("__start")) {
                            if (hanziCcc.equals("")) {
                                int pos = line.indexOf("__start");
                                hanziCcc = fn  +"_"+ line.substring(1, pos);
                                LogUtil.i( LogTag, hanziCcc );

                            }

                            // sf restarts at each __start. Because # lines are skipped, the stored
                            // value holds only data lines, joined with no separator.
                            sf = new StringBuffer("");
                        }
                        if ( line.trim().endsWith("__end")) {
                            hanzi3.put(hanziCcc, sf.toString());
                            hanziCcc = "";
                        }

                        if ( line.startsWith("#")) {
                            continue;
                        } else {
                            sf.append(line);
                        }

                    }

                }

                // Each file's streams are closed on their own, and a failure to close is ignored
                // so later files still load.
                try {
                    br.close();
                    in.close();
                } catch (IOException e) {
                    // 关闭失败时忽略
                }

            }

        } catch (IOException e) {
            // An IOException from list or open ends the scan, and the entries parsed so far are
            // still returned.
            e.printStackTrace();

        }

        return hanzi3;
    }

    private void showContent( ) {

        // clearCnt is a countdown. 0 and values of 9999 or more stay fixed, 1 removes the entry,
        // and other values drop by one per call, so 3 becomes 2, then 1, and is removed on the
        // third call. Only the last entry at 1 is removed.
        int removeInd = -1;
        for (int i = 0; i < tables.size(); i++) {
            Log.i( LogTag,"clearCnt:"+tables.get(i).clearCnt+ " , "+i  );
            if (tables.get(i).clearCnt == 1) {
                removeInd = i ;
            } else {
                if(tables.get(i).clearCnt >= 9999 || tables.get(i).clearCnt == 0) {
                    ;
                }else {
                    tables.get(i).clearCnt = tables.get(i).clearCnt - 1;
                }
            }
        }

        if(removeInd >= 0) {
            Log.i( LogTag,  " remove:"+tables.get( removeInd ).clearCnt+
                    ", "+tables.get( removeInd ).post_excerpt + " , "+removeInd   );
            tables.remove( removeInd  );
        }
        // The list adapter is only notified, while the pager gets a new adapter that recreates
        // every page.
        adapter2.notifyDataSetChanged();
        adapter = new MyPagerAdapter();
        main_viewpager.setAdapter(adapter);
        main_indicator.setViewPager(main_viewpager);
        // Jumps to the stored page once, then resets current to 0.
        main_viewpager.setCurrentItem(current);
        current=0;

        // The entries now shown are also saved as JSON under the "tables" preference.
        SharedpreUtil.putString("tables", JsonUtil.parseListToJson(tables));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left:
                // Clearing favo_Flag lets onResume redraw the reading position when settings
                // returns.
                favo_Flag = 0;
                startActivityForResult(new Intent(MainActivity.this, SetActivity.class), 303);
                break;
            case R.id.main_down:
                down();
                break;
            case R.id.main_image1:
                // Arguments are the style key for built-in characters, an alternate gfName
                // fragment, and the type passed to DatuActivity through KeyBean.ggTypeI.
                showDatu("fan","gf_1",1);
                break;
            case R.id.main_image2:
                showDatu("kai","gf_2",1);
                break;
            case R.id.main_image3:
                // main_image3 opens JiagwActivity only after showPic7s or showHanzi7Pic_N2 found a
                // prefixed jia entry and set jiaUrl.
                if (isCanClickJia > 0) {
                     KeyBean.jiagwUrl = jiaUrl;
                     KeyBean.NewTitle = "甲骨文图片";
                    KeyBean.LoaclJiaGW = isCanClickJia;
                      startActivity(new Intent(MainActivity.this,JiagwActivity.class));

                }
                break;
            case R.id.main_image4:
                showDatu("fsong","gf_4",1);
                break;
            case R.id.main_image5:
                showDatu("xing","gf_5",1);
                break;
            case R.id.main_image6:
                showDatu("li","gf_6",1);
                break;
            case R.id.main_image7:
                    // Slot 7 passes type 7; every other slot passes 1.
                    showDatu("zhuan","gf_7",7);
                break;

            case R.id.main_up:
                up();
                break;
            case R.id.main_search:
                // While the last server code was FEE_NOT_ENOUGH, search opens showZanzhua instead,
                // unless GlobalVariable.isHadFee() now reports true.
                if(preCode == FEE_NOT_ENOUGH) {
                    if(!GlobalVariable.isHadFee() ) {
                        showZanzhua();
                        return;
                    } else {
                        preCode = FEE_ENOUGH;
                    }
                }
                favo_Flag = 0;

                // Request code 302 matches the result code the search branch of onActivityResult
                // expects.
                startActivityForResult(new Intent(MainActivity.this, SearchActivity.class), 302);
                break;

            case R.id.titlebar_favo:
                startActivityForResult(new Intent(MainActivity.this, FavoActivity.class), FAVO_RET_CODE);
                break;
            case R.id.titlebar_right:
                if (!login) {
                    LogonUtil.logonAct(this, "MainAct", 301);
                } else {

                    LogUtil.i( LogTag,    CurHz +"__"+ CurContInd +"---"+CurContHzPos+"_"+ FavoMap.containsKey( CurHz)  );

                    // Additions are refused in three cases: while a favorite is shown, for
                    // built-in characters when no search is active, and for characters already in
                    // FavoMap.
                    if (favo_Flag == FAVOFLAG) {
                        return;
                    }
                    if(SearchFlag == 0 && CurContInd == 1 && CurContHzPos <= FreeContentLen) {
                        ToastUtil.showToast( "系统自带内容，不能加入!" );
                        return;
                        }

                        if (FavoMap.containsKey( CurHz)) {
                            ToastUtil.showToast( "已经存在于我喜爱的！" );
                            LogUtil.i( LogTag,    CurHz +" had exists in favoMap"  );
                            return;
                        }

                        int ch = CurHz;
                        // ch is 0 only when no character has been shown from cache, network or
                        // favorites yet.
                        if( ch!=0 && FavoMap.containsKey(ch) == false ) {
                                cacheFile.saveMyFavoFile( ch, FavoMap, (TableData) CacheMap.get(ch)  );
                                ToastUtil.showToast( "已经加入我喜爱的！" );
                        } else {
                                LogUtil.i( LogTag,    CurHz +" not add to favoMap" );
                        }

                }

                break;
            case R.id.tv_cancel:
                    // Declining closes the activity; FirstRun stays "0", so the dialog comes back
                    // on the next start.
                    dialog.cancel();
                    finish();

                break;
            case R.id.tv_agree:
                    // Agreeing stores FirstRun "1", so onResume no longer shows the dialog.
                    agreeYinSi = 1;
                    SharedpreUtil.putString("FirstRun", "1");
                    dialog.cancel();
                break;
        }
    }


    private void showDatu(String ggt0,String ggt1,int typeInt ) {

        // DatuActivity opens only when getP0GFInfo left glyph data in KeyBean.ggArr; otherwise
        // this acts like pressing down.
        getP0GFInfo( ggt0, ggt1, typeInt );
        if(  KeyBean.ggArr !=null &&  KeyBean.ggArr.length > 0 ) {
            Intent intent = new Intent(MainActivity.this, DatuActivity.class);
            startActivity(intent);
        } else {
            LogUtil.i(LogTag, " main_image1 cancel.... to dwon()");
            down();
        }

    }

    private void getP0GFInfo(String ggt0,String ggt1,int typeInt) {
        int  contHzpos  =  CurContHzPos ;

        // This is the preference recordSearchFlag writes, so a search result is not read as a
        // built-in character.
        int searchF2 = SharedpreUtil.getInt("searchFlag", 0);
        String[] ggArr =   new String[] {};
        KeyBean.ggArr = ggArr;

        LogUtil.i(LogTag, "---101 :"+contHzpos+","+searchF2+" ,"+CurContInd);
        // Built-in data is used only for content 1 within the built-in range, with no search or
        // favorite active. Otherwise the current pics are searched.
        if (CurContInd == 1 && contHzpos <= FreeContentLen
                    && SearchFlag == 0 && searchF2 == 0 && favo_Flag == 0) {
                String chs = initHanzi[ contHzpos];
                String hanzi = HanziToUnicode.chinaToUnicodeNoUSign(chs) ;
                int  hz   =  Integer.parseInt(hanzi,16);

                LogUtil.i( LogTag,   hz+" : "+  (int)chs.charAt(0));

            if (initHanziMap == null) {
                initHanziMap = getAllContentFromAsset(  chs);
            }


            // The built-in key is "<code point>_<type>"; "_fan" and "_li" may be absent.
            if (initHanziMap.get(hz + "_"+ggt0) != null) ggArr = ((String) initHanziMap.get(hz + "_"+ggt0)).trim().split(",");
            KeyBean.ggArr = ggArr;
            KeyBean.ggLen = KeyBean.ggArr .length;
            KeyBean.ggTypeStr = ggt0;
            KeyBean.ggTypeI = typeInt;
            KeyBean.curCharInt = chs.charAt(0);
            } else {

            LogUtil.i(LogTag, "---1030 :"+pics.size());

                // Takes the first entry whose gfName contains either fragment and whose gfContent
                // has at least 10 characters. The remaining KeyBean fields are set only on a
                // match.
                for (int i = 0 ; i < pics.size(); i++) {
                    TableData.PicBean picBean = pics.get(i);
                    String pictitle = picBean.gfName;
                    if (picBean.gfContent.length() < 10 )
                    {
                        continue ;
                    }

                        if( pictitle.contains(ggt0) || pictitle.contains(ggt1) ) {
                            ggArr = picBean.gfContent.trim().split(",");
                            KeyBean.ggArr = ggArr;
                            KeyBean.ggLen = KeyBean.ggArr .length;
                            KeyBean.ggTypeStr = ggt0;
                            KeyBean.ggTypeI = typeInt;
                            KeyBean.curCharInt = CurHz;
                            break;
                        }

                }
            }
    }

    private void up() {

        // Presses within 1300 ms of the last up or down press are ignored; both buttons share
        // lastDown.
        long curTime =  System.currentTimeMillis() - lastDown;
        if(curTime < 1300) { return;}
        lastDown = System.currentTimeMillis();

        if (SearchFlag != 0) {
            clearSearchFlag(0);
        }
        favo_Flag = 0;
        int vv = CurContHzPos;
        Log.i( LogTag ,"up: "+CurContInd +"_" + vv +" ,FreeContentLen:"+FreeContentLen   );
        // Takes the network path for any content but 1, or above FreeContentLen + 1. With 8
        // built-in characters, position 9 steps back locally to 8, and 1 stays at 1.
        if (CurContInd != 1 || vv > FreeContentLen + 1 ) {
            // Order matters: move the position, skip spaces backward, then save the final
            // position.
            getPreContindPos();
            char ch = getPreChar();
            saveCurPos();

            if (CacheMap.containsKey((int) ch)) {
                CurHz = ch;
                TableData bean = (TableData) CacheMap.get((int) ch);
                tables = bean.result;
                showContent();
                pics = bean.pics;
                showPic7s(ch);

            } else {

                // Without login or a token, the position steps back one more, is saved, and no
                // request is sent.
                if (!login) {
                    LogonUtil.logonAct(this, "MainAct", 301);
                    CurContHzPos = CurContHzPos - 1;
                    if (CurContHzPos == 0) { CurContHzPos = 1;}
                    saveCurPos();
                    return ;
                }

                if (TextUtils.isEmpty(token)) {
                    ToastUtil.showToast("当前登录状态异常，请重新登录");
                    CurContHzPos = CurContHzPos - 1;
                    if (CurContHzPos == 0) { CurContHzPos = 1;}
                    saveCurPos();
                    return;
                }
                CurHz = ch;
                getfromWangzhanAndShow( ch ,"");
            }

        } else {
            // Built-in step back, clamped at 1, followed by drawing and saving the new position.
            CurContHzPos = vv - 1;
            if (CurContHzPos <= 0) CurContHzPos = 1;

            showHaniPos(CurContHzPos);
            showSysContent(CurContHzPos);
            saveCurPos();

        }

    }

    private void getDownload(String title, String url, ImageView mXiazai) {
        // The title becomes a file name, so it must resolve inside the disk cache directory before
        // any request is made; otherwise the download icon is restored.
        if (!isInDiskCacheDir(title + ".html")) {
            LogUtil.e(LogTag, "invalid file name: " + title);
            mXiazai.setBackgroundResource(R.mipmap.xiazai);
            return;
        }
        HttpVolleyUtil util = new HttpVolleyUtil();
        util.setOnHttpListener(new HttpVolleyUtil.OnHttpListener() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e(LogTag, data);
                File file = new File(CommonUtils.getDiskCacheDir(), title + ".html");
                // The icon turns to ok only if <title>.html now exists; otherwise the loading icon
                // stays.
                if (file.exists()) {
                    mXiazai.setBackgroundResource(R.mipmap.ok);
                }

            }

            @Override
            public void onError(String e) {
                LogUtil.e(LogTag, e);
                mXiazai.setBackgroundResource(R.mipmap.xiazai);
            }
        });
        util.loadFileVolley(url, title + ".html");

    }

    private boolean isInDiskCacheDir(String fileName) {
        try {
            // Both paths are made canonical, and the target must start with the base plus a
            // separator. So "a.html" passes, while "../a.html" and a sibling such as
            // "<base>x/a.html" fail; an IOException counts as outside.
            File base = new File(String.valueOf(CommonUtils.getDiskCacheDir())).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            String basePath = base.getPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return target.getPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private void down() {

        long curTime =  System.currentTimeMillis() - lastDown;
        if(curTime < 1300) { return;}
        lastDown = System.currentTimeMillis();

        if (SearchFlag != 0) {
            clearSearchFlag(0);
        }
        favo_Flag = 0;
        int vv = CurContHzPos;
        // Takes the network path unless this is content 1 and the next position is within the
        // built-in range. With 8 built-in, 7 steps locally to 8, while 8 moves to 9 through
        // getNextContindPos.
        if (CurContInd != 1 || vv + 1 > FreeContentLen) {
            getNextContindPos();
            char ch = getNextChar();
            saveCurPos();

            // At every fourth position of content 2 and every sixth of content 4, PopupUtilCont
            // also shows the whole content string.
            if ( ( CurContInd == 2 && CurContHzPos%4==0 ) || (CurContInd == 4 && CurContHzPos%6==0) ) {
                KeyBean.HzContStr = ContentMap.get( ""+ CurContInd).toString();
                PopupUtilCont.showPopupWindowCont(this, main_indicator,20,10,CurContInd,CurContHzPos,KeyBean.HzContStr);
            }


            if (CacheMap.containsKey( (int)ch)) {
                CurHz = ch;
                TableData bean = (TableData) CacheMap.get((int) ch);
                tables = bean.result;
                showContent();
                pics = bean.pics;
                showPic7s(ch);
            } else {

                // The fee check applies only when the character must be fetched.
                if(preCode == FEE_NOT_ENOUGH) {
                    if(!GlobalVariable.isHadFee() ) {
                        showZanzhua();
                        return;
                    } else {
                        preCode = FEE_ENOUGH;
                    }
                }

                CurHz = ch;
                getfromWangzhanAndShow( ch,"");
            }
        } else {

            // Built-in step forward, followed by drawing and saving the new position.
            CurContHzPos = vv + 1 ;

            showHaniPos(CurContHzPos );
            showSysContent(CurContHzPos);
            saveCurPos();
        }
    }

    /**
     * 从网络或cache中获得word对象更新界面
     * @param hz0x4e00
     */
    private void getfromWangzhanAndShowNew( int hz0x4e00 ) {

        // Shows a cached character directly and fetches it otherwise; used for search results.
        if (CacheMap.containsKey( hz0x4e00)) {
            CurHz = hz0x4e00;
            TableData bean = (TableData) CacheMap.get(hz0x4e00);
            tables = bean.result;
            showContent();
            pics = bean.pics;
            showPic7s((char)hz0x4e00);
        } else {
            getfromWangzhanAndShow(hz0x4e00,"");
        }

    }

    /**
     * Login state is re-read from preferences on each attempt, so the retries end once the logon
     * reply has stored it. The logon request is sent on attempts 0, 5, 10 and 15.
     */
    private boolean dealLogin() {
        login = SharedpreUtil.getBoolean(KeyBean.Login, false);
        token = SharedpreUtil.getString(KeyBean.Token, "");
        if (!login) {
            ToastUtil.showToast("进行注册.....请稍等");
            if(loinTryCnt == 0 || loinTryCnt % 5 == 0) {
                LogonUtil.logonAct(this, "MainAct", 301);
            }

            // The logon reply arrives on this (UI) thread, so the caller is run again 800 ms
            // later instead of sleeping. With up to 18 retries, that is about 14.4 s.
            if( loinTryCnt < 18) {
                loinTryCnt++;
                return  false ;
            }

        }
        // After 18 retries, or once login is true, the result depends only on the token being
        // non-empty.
        return ( !TextUtils.isEmpty(token));

    }

    /**
     *从网络获得word对象更新界面
     * @param hz0x4e00
     * @param temPeng
     */
    private void getfromWangzhanAndShow( final int hz0x4e00,final String temPeng ) {
        Map<String, String> params = new HashMap<>();

        // If not ready, dealLogin either asks for a retry (loinTryCnt rises), and this call
        // reschedules itself on main_ll 800 ms later, or it has stopped retrying and the request
        // is sent with the current token.
        if (!login || TextUtils.isEmpty(token)) {

            int tries = loinTryCnt;
            if (!dealLogin() && loinTryCnt > tries) {
                main_ll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getfromWangzhanAndShow(hz0x4e00, temPeng);
                    }
                }, 800);
                return;
            }
        }

        params.put("token", token);
        HttpVolleyUtil util = new HttpVolleyUtil();
        util.setOnHttpListener(new HttpVolleyUtil.OnHttpListener() {
            @Override
            public void onSuccess(String data) {
                // Both callbacks dismiss the loading dialog through the UI-thread handler.
                progressDialoghandler.sendEmptyMessage(0);
                LogUtil.i( LogTag ,"getfromWangzhanAndShow ok: "  );

                JSONObject jo = null;
                try {
                    jo = new JSONObject(data);
                    int code = jo.optInt("code");
                    // Code 1 clears the fee state, then shows and caches the bean. showZanzhua
                    // also appears for currdots 80-86, 47-56 or 17-23 when utype is 0, and for
                    // 10-13 or 17-23 when utype is 2.
                    if (code == 1) {
                        preCode = FEE_ENOUGH;
                        TableData bean = JsonUtil.parseJsonToBean(data, TableData.class);
                        if (bean != null && bean.result != null) {
                            tables = bean.result;
                            showContent();
                            pics = bean.pics;
                            // Uses CurHz rather than hz0x4e00, so callers set CurHz before
                            // requesting; up, down and the search result do.
                            showPic7s((char)CurHz);

                            // cacheFile receives CacheMap with the new bean under CurHz, so later
                            // visits can skip the request.
                            cacheFile.saveCacheFile(CurHz, CacheMap, bean);
                        }

                        int currdots = bean == null ? 0 : bean.getCurrdots();

                        if( bean != null && ((bean.getUtype() == 0 && ( (currdots > 79 && currdots <= 86)
                                || (currdots > 46 && currdots <= 56)
                                || (currdots > 16 && currdots <= 23) ) )
                                || (bean.getUtype() == 2 &&
                                ( (currdots > 9 && currdots <= 13)
                                        || (currdots > 16 && currdots <= 23) )  ))
                        ) {
                            showZanzhua();
                        }

                        // Starts the getfromWangzhanRedu check when the stored monthly count is
                        // not 1 and the daily count is 3 and differs from it. Month 5 with day 3
                        // triggers; month 3 with day 3 does not.
                        int reqCnt = SharedpreUtil.getInt("reqMonthCnt", 1) ;
                        int reqCnt2 = SharedpreUtil.getInt("reqDayCnt", 1) ;
                        if ( reqCnt != 1 && reqCnt2 != reqCnt && reqCnt2 == 3) {
                            getfromWangzhanRedu(null) ;
                        }

                    } else if (code != 403) {
                        // Any other code except 403 is remembered, so later actions can check for
                        // FEE_NOT_ENOUGH; 8001 also opens showZanzhua at once.
                        preCode = code ;
                        if( code == FEE_NOT_ENOUGH){
                            showZanzhua();
                        }
                    }
                    String msg = jo.optString("msg");
                    // The server msg is shown as a toast for any code other than 1 and
                    // FEE_NOT_ENOUGH, including 403.
                    if (!TextUtils.isEmpty(msg) && code != 1 && code != FEE_NOT_ENOUGH) {
                        ToastUtil.showToast(msg);
                    }
                } catch (JSONException e) {
                    LogUtil.e(LogTag, " getfromWangzhanAndShow:  json e : "+e.getMessage());
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String e) {
                progressDialoghandler.sendEmptyMessage(0);
                LogUtil.e(LogTag, "getfromWangzhanAndShow error: "+e);
                ToastUtil.showToast("网络异常：" + e);

            }
        });

        params.put("hucode", hz0x4e00 +"" );
        // getReqCnt and getReqCntDay raise their stored counters as they are read, so each request
        // is counted once.
        params.put("monreqcnt", getReqCnt() +"" );
        params.put("queryStyle", SharedpreUtil.getInt(KeyBean.NeiRongQueryStyle,  1) +"" );
        params.put("dayreqcnt", getReqCntDay() +"" );
        // ReduNOW is a one-shot flag from getfromWangzhanRedu: the next request sends showredu 1
        // and clears it.
        int dd = SharedpreUtil.getInt("ReduNOW", 0);
        if (dd ==1) {
            params.put("showredu", "1");
            SharedpreUtil.putInt("ReduNOW", 0);
        } else {
            params.put("showredu", "0");
        }

        LogUtil.i(LogTag, " start to request(开始请求): "+hz0x4e00);
        // The code point is both appended to the URL and sent as hucode.
        processThread(util, HttpUrl.qhInfo + hz0x4e00, params) ;
    }

    /**
     * 显示加载框，在子线程中发起请求
     */
    private void processThread(final HttpVolleyUtil hvUtil, final String url,final  Map params){
        // Shows a loading dialog with window alpha 0.4, then sends the request from a new thread
        // after 350 ms; the callbacks dismiss the dialog.
        progressDialog = new  ProgressDialog(MainActivity.this);
        progressDialog.show();
        progressDialog.setContentView( R.layout.load_layout);
        Window dialogWb=progressDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWb.getAttributes();
        lp.alpha = 0.4f;
        dialogWb.setAttributes(lp);

        Runnable runnable = new Runnable(){
            @Override
            public void run() {
                try {
                    // An interrupted sleep is ignored, and the request still goes out.
                    Thread.sleep(350);
                } catch (Exception e) {
                }
                hvUtil.putAndGetData(url, params);
            }
        };

        Thread thread = new Thread(runnable);
        thread.start();

    }

    private  String getReqCnt() {
        // Counts requests in the current month. A stored month equal to curmonth raises
        // reqMonthCnt; any other month resets it to 1. Stored month 4, curmonth 4 and count 6
        // return "7".
        int curReqMonth = SharedpreUtil.getInt("reqMonth", 0);
        if (curReqMonth == curmonth)
        {
            int reqCnt = SharedpreUtil.getInt("reqMonthCnt", 0);
            reqCnt++ ;
            SharedpreUtil.putInt("reqMonthCnt",reqCnt);
            return reqCnt+"";

        } else {
            SharedpreUtil.putInt("reqMonth",curmonth);
            SharedpreUtil.putInt("reqMonthCnt",1);
            return 1+"";
        }
    }

    private  String getReqCntDay() {
        // Works like getReqCnt by day of year. With nothing stored, the default day 1 matches 1
        // January, and the default count 0 still yields "1".
        int reqCnt = 1;
        int curReqDay = SharedpreUtil.getInt("reqDay", 1);
        if (curReqDay == curday) {
            reqCnt = SharedpreUtil.getInt("reqDayCnt", 0);
            reqCnt++;
            SharedpreUtil.putInt("reqDayCnt",reqCnt);
            return reqCnt+"";

        } else {
            SharedpreUtil.putInt("reqDay",curday);
            SharedpreUtil.putInt("reqDayCnt",1);
            return 1+"";
        }
    }

    /**
     *红点处理
     * @param temPeng
     */
    private void getfromWangzhanRedu( String temPeng ) {
        Map<String, String> params = new HashMap<>();

        // Calls putAndGetData directly, without processThread's dialog or thread.
        params.put("token", token);
        HttpVolleyUtil util = new HttpVolleyUtil();
        util.setOnHttpListener(new HttpVolleyUtil.OnHttpListener() {
            @Override
            public void onSuccess(String data) {

                JSONObject jo = null;
                try {
                    jo = new JSONObject(data);
                    int code = jo.optInt("code");
                    if (code == 1) {

                        // When the server's reduId differs from a stored non-empty ReduID, ReduNOW
                        // is set for the next character request; the first id seen is only stored.
                        // A missing reduId makes get throw, which the catch logs.
                        JSONObject rtJo = jo.optJSONObject("result");

                        if ( rtJo !=null && rtJo.get("reduId") != null ) {
                            LogUtil.i(LogTag, "1603 getfromWangzhanRedu:  json reduid : " + (String) rtJo.get("reduId"));
                            String reduid = (String) rtJo.get("reduId");
                            String objid0 = SharedpreUtil.getString("ReduID", "");
                            if (reduid != null && !"".equals(reduid)) {
                                SharedpreUtil.putString("ReduID", reduid);
                            }

                            if (!objid0.equals("") && !reduid.equals(objid0)) {
                                SharedpreUtil.putString("ReduID", reduid);
                                SharedpreUtil.putInt("ReduNOW", 1);

                            }

                        }
                    }
                } catch (JSONException e) {
                    LogUtil.e(LogTag, " getfromWangzhanRedu:  json e : "+e.getMessage());
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String e) {
                LogUtil.e(LogTag, "getfromWangzhanRedu error: "+e);
                ToastUtil.showToast("网络异常：" + e);

            }
        });

        LogUtil.i(LogTag, " start to request(开始请求): ");
        util.putAndGetData(HttpUrl.reduChk, params);
    }

    private void showZanzhua( ){


        // Dismissing with 1 opens GouMaiActivity for result 501; other values just close the
        // popup.
        PopupUtilN2.OnDissmissListener gouMaiDissmissListener = new PopupUtilN2.OnDissmissListener() {
            @Override
            public void dissmiss(int i) {
                if (i == 1) {
                    startActivityForResult(new Intent(MainActivity.this,GouMaiActivity.class),501);
                }

            }
        };
        PopupUtilN2 popupUtilN2 = PopupUtilN2.getInstance();
        View dview = View.inflate( this, R.layout.activity_pop_zanzhu, null);
        int color = SharedpreUtil.getInt(KeyBean.Color ,R.color.c1);
        popupUtilN2.setOnDissmissListener(gouMaiDissmissListener);
        popupUtilN2.makePopupWindow( this ,main_indicator, dview,color);

    }

    private void showPic7s(char ch ) {

        // All seven slots are reset to the placeholder and isCanClickJia to 0, so slots with no
        // matching entry show the placeholder. Visibility is set only by the kai and jia branches
        // below.
        main_image1.setImageResource(R.mipmap.mizi);
        main_image2.setImageResource(R.mipmap.mizi);
        main_image3.setImageResource(R.mipmap.mizi);
        main_image4.setImageResource(R.mipmap.mizi);
        main_image5.setImageResource(R.mipmap.mizi);
        main_image6.setImageResource(R.mipmap.mizi);
        main_image7.setImageResource(R.mipmap.mizi);
        isCanClickJia = 0;

            for (int i = 0 ; i < pics.size(); i++) {
                TableData.PicBean picBean = pics.get(i);
                String pictitle = picBean.gfName;
                // Entries shorter than 10 characters are skipped, and a short jia entry hides
                // main_image3.
                if (picBean.gfContent.length() < 10 )
                {
                    if( pictitle.contains("jia") || pictitle.contains( "gf_3")  ) {
                        main_image3.setVisibility(View.GONE);
                    }

                    continue ;

                } else {
                // gfContent is split on commas and converted by StringUtil.String2Byte into the
                // glyph bytes for the renderer.
                String[] ggArr = picBean.gfContent.trim().split(",");
                // Each slot test below is an independent substring check on gfName, so one entry
                // can draw into several slots.
                LogUtil.i(LogTag, "glyfStrArr.length:" + ggArr.length);
                byte[] txx = StringUtil.String2Byte(ggArr);
                // HzSize_P1 applies to the fan, kai and jia slots, unless jia sets 6; HzSize_P4
                // then covers song, xing and li, and HzSize_P7 is set just before zhuan.
                HzFontSize = HzSize_P1;
// fan
                if (pictitle.contains("fan") || pictitle.contains( "gf_1")  ) {
                    showHanzi( 1, ch, txx, txx.length, main_image1);
                }

                //kai
                    if (pictitle.contains("kai") ||  pictitle.contains( "gf_2")) {

                        // kai is drawn only for characters listed in FanJianMap.JianHuaZi; for any
                        // other character main_image2 is hidden.
                        if (FanJianMap.JianHuaZi.contains(   "" + ch )  ) {
                            main_image2.setVisibility(View.VISIBLE);
                            showHanzi( 1, ch, txx, txx.length, main_image2);
                        }  else{
                            main_image2.setVisibility(View.GONE);
                        }
                    }

                //jia
                    if (pictitle.contains("jia")  || pictitle.contains( "gf_3")  ) {
                    // Both prefixes are 10 characters long. The slot shows a fixed picture, and
                    // the rest of the value becomes jiaUrl; "jiadeta_L:" selects LOAL_JIAGW_PIC
                    // (2), and "jiadetail:" selects 1.
                    if (picBean.gfContent.startsWith("jiadetail:") || picBean.gfContent.startsWith("jiadeta_L:")) {
                        main_image3.setVisibility(View.VISIBLE);
                        main_image3.setImageResource(R.mipmap.jiaguwen_he);
                        jiaUrl = picBean.gfContent.substring(10);
                        isCanClickJia = 1;
                        if (picBean.gfContent.startsWith("jiadeta_L:") ) {
                            isCanClickJia = LOAL_JIAGW_PIC;
                        }
                    }
                    else   {
                        HzFontSize = 6;
                        isCanClickJia = 0;
                        // Glyph data shorter than 10 bytes hides the slot instead of drawing it.
                        if( txx.length < 10 ) {
                            main_image3.setVisibility(View.GONE);
                        }else {
                            showHanzi( 1, ch, txx, txx.length, main_image3);
                            main_image3.setVisibility(View.VISIBLE);
                        }
                    }
                }

                HzFontSize = HzSize_P4 ;

                //song
                    if (pictitle.contains("fsong") || pictitle.contains("song") || pictitle.contains( "gf_4")  ) {
                    showHanzi( 1, ch, txx, txx.length, main_image4);
                }
// xing
                    if (pictitle.contains("xing")  || pictitle.contains( "gf_5")   ) {
                    showHanzi( 1, ch, txx, txx.length, main_image5);
                }
//              li
                if (pictitle.contains("li")  || pictitle.contains( "gf_6") ) {
                    showHanzi( 1, ch, txx, txx.length, main_image6);
                }
// zhuan
                if (pictitle.contains("zhuan")  || pictitle.contains( "gf_7")  ) {
                    HzFontSize = HzSize_P7 ;
                    showHanzi( 1, ch, txx, txx.length, main_image7);
                }
            }
            }
    }

    private void saveCurPos() {
        // Saves under the content index from preferences, which equals CurContInd after
        // getContindPos or the Next/Pre variants.
        int  contInd  =  SharedpreUtil.getInt(KeyBean.NeiRong, 1);
        SharedpreUtil.putInt(KeyBean.NeiRong+"_"+contInd, CurContHzPos);
    }

    private char getCurChar() {

        // Clamps the position to the last index, then skips spaces forward, wrapping from the end
        // to 1. In "a bc", position 1 moves to 2 and returns 'b'.
        String cont =  ContentMap.get( ""+CurContInd).toString();
        int len = cont.length();

        if (CurContHzPos >= cont.length()) { CurContHzPos = cont.length() - 1;}
        char ch = cont.charAt( CurContHzPos );
        Log.i(LogTag, "getCurChar len :"+len );

        while ( ch ==' ') {
            CurContHzPos = CurContHzPos + 1;
            if( CurContHzPos==len ) {
                CurContHzPos = 1;
            }
            ch = cont.charAt( CurContHzPos );
        }
        return ch ;
    }

    private char getNextChar() {

        // Skips spaces forward like getCurChar but without the clamp, so CurContHzPos must already
        // be below the string length.
        String cont =  ContentMap.get( ""+CurContInd).toString();
        int len = cont.length();
        char ch = cont.charAt(CurContHzPos);
        while ( ch ==' ') {
            CurContHzPos = CurContHzPos + 1;
                if( CurContHzPos>= len) {
                    CurContHzPos = 1;
                }
            ch = cont.charAt( CurContHzPos );
            }
        return ch ;
    }

    private char getPreChar() {

        // Skips spaces backward and does not go below position 1.
        String cont =  ContentMap.get( ""+CurContInd).toString();
        char ch = cont.charAt(CurContHzPos);
        while ( ch ==' ') {
            CurContHzPos = CurContHzPos - 1;
            if( CurContHzPos == 0 ) CurContHzPos = 1;
            ch = cont.charAt( CurContHzPos );
        }
        return ch ;
    }

    /**
     * 显示系统自带汉字的图片
     */
    private void showHaniPos(int pos) {
        // Renders the built-in character initHanzi[pos]; hz is the decimal code point that starts
        // its asset keys.
        String chs = initHanzi[pos];
        int hz = Integer.parseInt(HanziToUnicode.chinaToUnicodeNoUSign(chs), 16);
        LogUtil.i(LogTag, " sys showHaniPos " + chs + " --- " + hz + " : " + (int) chs.charAt(0));
        if (initHanziMap == null) {
            initHanziMap = getAllContentFromAsset(chs);
        }
        showHanzi7Pic_N2(chs.charAt(0), hz);
        LogUtil.i(LogTag, "sys showHaniPos............end");
    }


    /**
     * Rows mirror tables by position; getItem and getItemId return null and 0, so the click
     * handler reads tables directly.
     */
    public class MyBaseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tables.size();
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
            // Inflates a new row on every call with no view reuse, so each row gets its own
            // listener.
            View view = View.inflate(MainActivity.this, R.layout.item_list_jiahao, null);
            TextView mName = view.findViewById(R.id.jiahao_name);
            final ImageView mXiazai = view.findViewById(R.id.jiahao_xiazai);
            final TableData.TableBean bean = tables.get(position);
            mName.setText(bean.post_title);

            File file = new File(CommonUtils.getDiskCacheDir(), bean.post_title + ".html");
            // Rows whose page is already saved as <post_title>.html show ok; the rest start a
            // download when the icon is tapped.
            if (file.exists()) {
                mXiazai.setBackgroundResource(R.mipmap.ok);
            } else {
                mXiazai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mXiazai.setBackgroundResource(R.mipmap.loading);
                        getDownload(bean.post_title, bean.url, mXiazai);
                    }
                });
            }
            return view;
        }
    }

    /**
     * viewpager的adapter
     */
    public class MyPagerAdapter extends PagerAdapter {

        /**
         * Each pattern matches an anchor whose href uses double or single quotes; group 1 is the
         * href and group 2 the link text.
         */
        Pattern pattern = Pattern.compile("<a\\s.*?href=\"([^\"]+)\"[^>]*>(.*?)</a>");
        Pattern pattern2 = Pattern.compile("<a\\s.*?href='([^']+)'[^>]*>(.*?)</a>");

        @Override
        public CharSequence getPageTitle(int position) {
            return tables.get(position).post_title;
        }

        @Override
        public int getCount() {
            return tables.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(MainActivity.this, R.layout.view_pagertext, null);
            final TextView text = view.findViewById(R.id.main_pagertext);
            final TextView urlText = view.findViewById(R.id.main_pagerurl);
            // Layout depends on contentType and markup: "shici" or "needCenter*" go through
            // TxtContentDeal, <hcenter> blocks are centred in place, and plain text gets a ◎
            // marker on each line.
            TableData.TableBean bean = tables.get(position);
            LogUtil.i( LogTag ," adpater instantiateItem:" + position );
            String txt = bean.post_excerpt;

            LogUtil.i(LogTag, "1990txt:" +txt );
            // A null excerpt is replaced by a fixed sentence, and a null contentType by "".
            if (txt == null) txt = "生活总会有些意外的，需要你随时有些心理准备！";
            if (bean.contentType == null)  bean.contentType = "";

            {
                if(  (bean.contentType.contains("shici") || bean.contentType.contains("needCenter")) || bean.contentType.contains("needCenterLeft")) {
                    String contentLayStr = SharedpreUtil.getString(KeyBean.ContentLayStr, "center");
                    TxtContentDeal tcd = new TxtContentDeal();
                    tcd.hanziCntForLineIN = hanziCntForLine;
                    // "center" uses no left offset. "centerLeft" or needCenterLeft offsets by 20%
                    // of a line: with 18 per line, (int)3.6 = 3.
                    if( contentLayStr.equals("center")  &&  ! bean.contentType.contains("needCenterLeft")) {
                        txt = tcd.dealCenterLeft(txt, 0);
                    } else if( contentLayStr.equals("centerLeft") || bean.contentType.contains("needCenterLeft")){
                        txt = tcd.dealCenterLeft(txt, (int)( 0.2 * hanziCntForLine ));
                    }
                    // Each <dStart> or <startLeft> token becomes two konggeHanzi.
                    txt = txt.replace("<dStart>",TxtContentDeal.konggeHanzi+ TxtContentDeal.konggeHanzi);
                    txt = txt.replace("<startLeft>",TxtContentDeal.konggeHanzi+ TxtContentDeal.konggeHanzi);

                } else if(txt.contains("<hcenter>") ) {
                        // Each pass replaces the first <hcenter>...</hcenter> pair, tags 9 and 10
                        // characters long, with its centred text, so every opening tag needs a
                        // later closing one.
                        while (txt.contains("<hcenter>")) {
                            int fromPos = txt.indexOf("<hcenter>");
                            int endPos = txt.indexOf("</hcenter>");
                            String startPart = txt.substring(0, fromPos);
                            String cxt4 = txt.substring(fromPos + 9, endPos);
                            String endPart = txt.substring(endPos + 10);

                            cxt4 = dealCenterTxt(cxt4);//center
                            txt = startPart + cxt4 + endPart;//lay
                            txt = txt.replace("<dStart>",TxtContentDeal.konggeHanzi+ TxtContentDeal.konggeHanzi);
                            txt = txt.replace("<startLeft>",TxtContentDeal.konggeHanzi+ TxtContentDeal.konggeHanzi);
                            txt = dealParagraph(txt);
                        }
                }else {
                        txt = txt.replace("&nbsp;", "");

                        // 是否已带小标题标记
                        boolean ifdot = ( txt.startsWith("1") || txt.startsWith("(1") || txt.startsWith("（1") ||txt.startsWith("◎") || txt.startsWith(" ◎")  || txt.startsWith("◎ ")  );

                        // 每行加小标题标记
                        if (!ifdot && txt.contains("\n◎ ") == false) {
                            // Text without numbering or markers gets one per line: "a\nb" becomes
                            // "◎ a\n◎b", and a trailing lone ◎ is removed.
                            txt = txt.replace("\n", "\n◎");
                            txt = txt.startsWith("◎") ? txt : "◎ " + txt;
                            txt = txt.trim();
                            if (txt.endsWith("◎")) {
                                txt = txt.substring(0, txt.length() - 1);
                            }
                        }
                }

            }

            text.setText( dealHref(txt)  );
            text.setMovementMethod(LinkMovementMethod.getInstance());
            // The stored size goes to setTextSize(float), which treats it as sp.
            text.setTextSize( SharedpreUtil.getInt(KeyBean.ContentZitiSize, KeyBean.Content_Ziti_InitSize) );

            container.addView(view);
            return view;
        }


        private String dealParagraph(String txt3) {
            // Removes <p> tags and turns each double space into an ideographic space (U+3000)
            // followed by a space.
            txt3 =  txt3.replaceAll("<p>","");
            txt3 =  txt3.replaceAll("</p>","");
            txt3 =  txt3.replaceAll("  ","\u3000 ");

            return txt3;
        }

        private String dealCenterTxt(String txt) {

            // Centres with no left offset, using the current characters-per-line count.
            TxtContentDeal tcd = new TxtContentDeal();
            tcd.hanziCntForLineIN = hanziCntForLine;
            txt = tcd.dealCenterLeft(txt,0);

            return txt;
        }

        private SpannableStringBuilder dealHref(String txt) {
            // Rebuilds the text one line at a time, ending each with \n. Only the last anchor of a
            // line becomes a link, and only when "<a" is not at column 0. "see <a
            // href="x">more</a>" gives "see more" with "more" linked to x.
            String[] texts = txt.split("\\n");
            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString str = new SpannableString("");

            for (String text : texts) {
                LogUtil.i( LogTag, "dealHref:  "+ text);

                int sindex = text.lastIndexOf("<a");
                int eindex = text.lastIndexOf("</a>");

                if( eindex > sindex && sindex >0) {
                    String txt1 = text.substring(0, sindex);
                    String txt2 = text.substring(sindex -1);
                    String[] strs = getLastLink(txt2);
                    builder.append( dealStringLink(txt1, strs[0], strs[1]) );
                }else {
                    builder.append( dealStringLink(text, "", "") );

                }

            }
            return builder;
        }

        public SpannableString dealStringLink(String input,String url,String title) {
            // The span covers only the title placed after input; with an empty url or title the
            // line is returned as plain text.
            SpannableString str = new SpannableString(input+title+ "\n");
            if (!url.equals("") && !title.equals("")) {
                SubClickableSpan span = new SubClickableSpan(url, title);
                str.setSpan(span, input.length(), input.length() + title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
             return str;
        }
        public String[] getLastLink(String input) {

            // Keeps the last match, so with two anchors the second wins; with no match both
            // strings stay empty.
            String[] result = new String[]{"",""};
            Matcher m;
            if (input.contains("href='")) {
                m = pattern2.matcher(input);
            }else {
                m = pattern.matcher(input);

            }

            while (m.find()) {
                result[0] = m.group(1);
                result[1] = m.group(2);

            }
            return result;
        }

    }

    @Override
    public Resources getResources() {
        // Every call resets the resource configuration to defaults, which sets font scale to 1 for
        // anything read through these resources.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //2.1 加号存在
            if (main_jiahao.isShown()) {
                //消失加号
                main_jiahao.setVisibility(View.GONE);
                //替换图标
                Drawable jia = getResources().getDrawable(R.mipmap.jia);
                jia.setBounds(0, 0, jia.getMinimumWidth(), jia.getMinimumHeight());
                titlebar_right.setCompoundDrawables(null, null, jia, null);
            }else {
                //2.2 加号不存在
                //2.3 判断两次时间的差值
                System.arraycopy(times, 1, times, 0, times.length - 1);
                times[times.length - 1] = SystemClock.uptimeMillis();

                // times holds the last two presses, so exit needs two presses within 1000 ms:
                // presses at 5000 and 5600 exit, while 5000 and 6200 only show the toast.
                if (SystemClock.uptimeMillis() > times[0] + 1000) {
                    ToastUtil.showToast("再按一次退出");
                } else {
                    //2.4 直接销毁
                    finish();
                }
            }
        }
        // Only the back key is taken here; other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * 直接获取Hanzi -> bitmap
     * @param c
     */
    private void showHanzi7Pic_N2(char c , int pos) {

        // Draws built-in character c into all seven slots with the shared ftuN2. It is opened from
        // tffPathName and SYS_DPI, resized before each size group and closed at the end, so every
        // showHanzi_N2 call must fall between initLibFace and closeLibFace.
        main_image1.setImageResource(R.mipmap.mizi);
        main_image2.setImageResource(R.mipmap.mizi);
        main_image3.setImageResource(R.mipmap.mizi);
        main_image4.setImageResource(R.mipmap.mizi);
        main_image5.setImageResource(R.mipmap.mizi);
        main_image6.setImageResource(R.mipmap.mizi);
        main_image7.setImageResource(R.mipmap.mizi);

        LogUtil.i(LogTag, "showHanzi7Pic_N2: ....");
//fan
        HzFontSize = HzSize_P1;
        // Falls back to DisplayMetrics.DENSITY_DEFAULT (160) and is used for every resolution
        // argument.
        int pixX = SharedpreUtil.getInt(KeyBean.SYS_DPI, DisplayMetrics.DENSITY_DEFAULT);

        ftuN2.initLibFace( tffPathName ,HzFontSize, pixX, pixX, pixX);
        ftuN2.setInitCharSize( HzFontSize, pixX, pixX, pixX );
        ftuN2.setInitAndShowChar( 1 );

        // fan goes through showRealInfo_N2, which skips the slot when "<code>_fan" is absent.
        showRealInfo_N2(HzFontSize, c, "fan", main_image1);

//kai
        if (FanJianMap.JianHuaZi.contains(   "" + c )  ) {
            main_image2.setVisibility(View.VISIBLE);
            // pos is the decimal code point, so keys read "<pos>_kai"; the entry must exist for
            // any character listed in JianHuaZi.
            String chs = ((String) initHanziMap.get(pos + "_kai")).trim();
            byte[] txx = StringUtil.String2Byte(chs.split(","));
            showHanzi_N2(1, c, txx, txx.length, main_image2);
        }  else{
            main_image2.setVisibility(View.GONE);
        }
//jia
        String isrealjiagu = (String) initHanziMap.get(pos + "_jia");
        // The "_jia" entry must exist. "jiadeta_L:" gives a clickable picture, a longer value is
        // drawn at size 6, and 10 characters or fewer hide the slot.
        if( isrealjiagu.startsWith("jiadeta_L:") ){
                main_image3.setVisibility(View.VISIBLE);
                main_image3.setImageResource(R.mipmap.jiaguwen_he);
            jiaUrl = isrealjiagu.substring(10);
            isCanClickJia = LOAL_JIAGW_PIC;
            if (isrealjiagu.startsWith("jiadetail_L:")) {
                isCanClickJia = LOAL_JIAGW_PIC;
            }
        } else{
                isCanClickJia = 0;
                int  len =  isrealjiagu.trim().length();

                if( len > 10 ) {
                main_image3.setVisibility(View.VISIBLE);
                String chs = isrealjiagu.trim();
                byte[] txx = StringUtil.String2Byte(chs.split(","));
                    HzFontSize = 6;
                    ftuN2.setInitCharSize( HzFontSize, pixX, pixX, pixX );
                    showHanzi_N2(1, c, txx, txx.length, main_image3);
                } else {
                    main_image3.setVisibility(View.GONE);
                }
        }

///// 4
        HzFontSize = HzSize_P4;;
        // Group 4 size for fsong and xing; li, drawn afterwards, passes this same size.
        ftuN2.setInitCharSize( HzFontSize, pixX, pixX, pixX );
        ftuN2.setInitAndShowChar( 1 );
        // "_fsong", "_xing" and "_zhuan" entries must exist, while "li" is optional through
        // showRealInfo_N2.
        String chs = ((String) initHanziMap.get(pos + "_fsong")).trim();
        byte[] txx = StringUtil.String2Byte(chs.split(","));
        showHanzi_N2(1, c, txx, txx.length, main_image4);

        txx = StringUtil.String2Byte(((String) initHanziMap.get(pos + "_xing")).trim().split(","));
        showHanzi_N2(1, c, txx, txx.length, main_image5);

        showRealInfo_N2(HzFontSize, c, "li", main_image6);

        txx = StringUtil.String2Byte(((String) initHanziMap.get(pos + "_zhuan")).trim().split(","));
        HzFontSize = HzSize_P7;
        ftuN2.setInitCharSize( HzFontSize, pixX, pixX, pixX );
        ftuN2.setInitAndShowChar( 1 );
        showHanzi_N2(1, c, txx, txx.length, main_image7);

        // Closes the face opened above; the next call opens it again.
        ftuN2.closeLibFace();
        LogUtil.i(LogTag, "showHanzi7Pic_N2: ....END");

    }

    private void  showRealInfo_N2(  int fontSize, char c, String type1,ImageView iv) {
        // Returns quietly when "<code>_<type1>" is absent; the log line reads bytes 0 and 4, so a
        // present value needs at least five bytes.
        Object obj =  initHanziMap.get(  (int)c + "_" + type1 );
        if( obj  == null ){
            return ;
        }
        String chs = ((String) obj).trim();
        byte[]  txx = StringUtil.String2Byte( chs.split(",") );

        LogUtil.i(LogTag, "" + txx.length+" --"+ (int)txx[ 0 ]+ " -- "+(int)txx[ 4 ]  );
        HzFontSize = fontSize;
        showHanzi_N2(1, c, txx, txx.length, iv);
    }

    /**
     * 系统自带汉字的文字内容展示
     */
    private void showSysContent(int pos) {

        // Shows the asset-parsed TableData for the built-in character at pos; when it is missing,
        // tables and the pages stay as they were.
        int hz = Integer.parseInt(HanziToUnicode.chinaToUnicodeNoUSign(initHanzi[pos]), 16);
        LogUtil.i( LogTag , "sysContent : "+hz+"_Content" );
        TableData bean = null;
        if ( initHanziMap.get(hz+"_Content")==null){
            bean = null;
        }
        else {
            bean = (TableData) initHanziMap.get(hz+"_Content");
        }
        if(bean != null ) {
            if (bean.result != null) {
                tables = bean.result;
                showContent();
            }
        }  else {
            LogUtil.i(LogTag,  hz+"_Content"+ " is NULL!!");
        }
        LogUtil.i(LogTag,  "sysContent : "+hz+"_Content"+ " END"   );
    }

    /**
     * 旧版文字内容展示，未使用
     */
    private void showSysContentOld(int pos) {

        int hz = Integer.parseInt(HanziToUnicode.chinaToUnicodeNoUSign(initHanzi[pos]), 16);
        LogUtil.i(LogTag, "sysContent ----"+hz+"_Content" );
        String txt = "";
        if ( initHanziMap.get(hz+"_Content")==null){
            txt = "";
        }
        else {
            txt = (String) initHanziMap.get(hz+"_Content");
        }

        LogUtil.i( "content",  txt );
        if (txt != null) {
            txt = txt.replaceAll( "<br>","\r\n" );
            {
                tables.clear();
                String s0 = createJsonContent(txt);
                TableData bean = JsonUtil.parseJsonToBean(s0, TableData.class);
                if (bean != null && bean.result != null) {
                    tables = bean.result;
                    showContent();
                }
            }
        }
    }

    private void showHanzi7Pic(char c , int pos) {
        String chs = ((String) initHanziMap.get( pos + "_kai")).trim();
        byte[]  txx = StringUtil.String2Byte(chs.split(","));

        main_image1.setImageResource(R.mipmap.mizi);
        main_image2.setImageResource(R.mipmap.mizi);
        main_image3.setImageResource(R.mipmap.mizi);
        main_image4.setImageResource(R.mipmap.mizi);
        main_image5.setImageResource(R.mipmap.mizi);
        main_image6.setImageResource(R.mipmap.mizi);
        main_image7.setImageResource(R.mipmap.mizi);

//fan
        HzFontSize = HzSize_P1;;
        showRealInfo( HzFontSize, c, "fan", main_image1);

//kai
        showHanzi(1, c, txx, txx.length, main_image2);
//jia
        String isrealjiagu = (String) initHanziMap.get(pos + "_jia");
        if( isrealjiagu.startsWith("jiadeta_L:") ){
            main_image3.setImageResource(R.mipmap.jiaguwen_he);
            jiaUrl = isrealjiagu.substring(10);
            isCanClickJia = LOAL_JIAGW_PIC;
            if (isrealjiagu.startsWith("jiadetail_L:")) {
                isCanClickJia = LOAL_JIAGW_PIC;
            }
        } else{
            isCanClickJia = 0;
            chs = isrealjiagu.trim();
            txx = StringUtil.String2Byte(chs.split(","));
            HzFontSize = 6;
            showHanzi(1, c, txx, txx.length, main_image3);
        }


///// 4
        HzFontSize = HzSize_P4;

        chs = ((String) initHanziMap.get(pos + "_fsong")).trim();
        txx = StringUtil.String2Byte(chs.split(","));
        showHanzi(1, c, txx, txx.length, main_image4);

        txx = StringUtil.String2Byte(((String) initHanziMap.get(pos + "_xing")).trim().split(","));
        showHanzi(1, c, txx, txx.length, main_image5);

        showRealInfo( HzFontSize, c, "li", main_image6);

        txx = StringUtil.String2Byte(((String) initHanziMap.get(pos + "_zhuan")).trim().split(","));
        HzFontSize =  HzSize_P7;
        showHanzi(1, c, txx, txx.length, main_image7);

    }


    private void  showRealInfo(  int fontSize, char c, String type1,ImageView iv) {
        Object obj =  initHanziMap.get(  (int)c + "_" + type1 );
        if( obj  == null ){
            return ;
        }
        String chs = ((String) obj).trim();
        byte[]  txx = StringUtil.String2Byte( chs.split(",") );

        LogUtil.i(LogTag, "" + txx.length+" --"+ (int)txx[ 0 ]+ " -- "+(int)txx[ 4 ]  );
        HzFontSize = fontSize;
        showHanzi(1, c, txx, txx.length, iv);
    }

    void showHanzi_N2(int part, char chInt, byte[] chXX, int length, ImageView iv) {
        // Renders with the shared ftuN2, which the caller has already opened and sized.
        JBitMap  jb = ftuN2.getGlyphBitmapN2( chXX,length, (short)(chInt & 0xffff));

        byte[] bitImg = jb.bm;
        int bWidth = jb.width;
        int bRows = jb.rows;
        int bPitch = jb.pitch;
        // Until all groups fit, slots 1, 4 and 7 report their glyph sizes for tuning. A new size
        // takes effect from the next render, not this one.
        if( HzSize_Fit == 0 ) {
            if ((iv == main_image1) && HzSize_fit1 == 0) {
                tiaozhengHZSize(params1.width,bWidth,bRows,1);
            }
            if( iv == main_image4 && HzSize_fit4 == 0) {
                tiaozhengHZSize(params2.width,bWidth,bRows,4);
            }
            if( iv == main_image7 && HzSize_fit7 == 0) {
                tiaozhengHZSize(params2.width,bWidth,bRows,7);
            }
        }
        {  drawWeituHanzi(iv,  bitImg, bWidth, bRows, bPitch); }

        iv.invalidate();
    }

    private void tiaozhengHZSize(int boundWid, int bWid1,int bRows1,int pos) {

        // tastMax is the larger of glyph width and rows. Groups 1 and 4 fit from 90% of the slot
        // up to just below its width, and group 7 from 75% up to the full width; a 245 px slot
        // fits group-4 glyphs of 220 to 244 px.
        int tastMax = bWid1 > bRows1 ? bWid1 : bRows1;
        if (pos == 1) {
            if (tastMax >= (int) (0.9 * boundWid)  &&
                    tastMax < (boundWid) ) {
                SharedpreUtil.putInt(KeyBean.HzSize_P1, HzSize_P1);
                HzSize_fit1 = 1;
            } else {
                LogUtil.i(LogTag, "1892 1: " + HzSize_P1 );
                HzSize_P1 = tiaozheng(boundWid,tastMax,HzSize_P1);
                SharedpreUtil.putInt(KeyBean.HzSize_P1, HzSize_P1);
                LogUtil.i(LogTag, "1892 1: " + HzSize_P1 );

            }
        }

        if (pos == 4) {
            if (tastMax >= (int) (0.9 * boundWid) &&
                    tastMax < (boundWid)) {
                SharedpreUtil.putInt(KeyBean.HzSize_P4, HzSize_P4);
                HzSize_fit4 = 1;
            } else {
                LogUtil.i(LogTag, "1894 4: " + HzSize_P4);
                HzSize_P4 = tiaozheng(boundWid,tastMax,HzSize_P4); ;
                SharedpreUtil.putInt(KeyBean.HzSize_P4, HzSize_P4);
                LogUtil.i(LogTag, "1894 4 : " + HzSize_P4);

            }
        }
        if (pos == 7) {
            if (tastMax >= (int) (0.75 * boundWid) &&
                    tastMax <= (boundWid)) {
                SharedpreUtil.putInt(KeyBean.HzSize_P7, HzSize_P7);
                HzSize_fit7 = 1;
            } else {
                Log.i(LogTag, "1894 7: " + HzSize_P7  );
                HzSize_P7 = tiaozheng2(boundWid,tastMax,HzSize_P7); ;
                SharedpreUtil.putInt(KeyBean.HzSize_P7, HzSize_P7);
                Log.i(LogTag, "1894 7 : " + HzSize_P7 );

            }
        }

        // Once all three groups fit, HzSize_Fit 1 is stored; onResume reloads it, so tuning stays
        // off after a restart.
        if( HzSize_fit7 == 1 && HzSize_fit4 == 1 && HzSize_fit1 == 1   ) {
            HzSize_Fit = 1;
            SharedpreUtil.putInt(KeyBean.HzSize_Fit, 1);
            LogUtil.i(LogTag, "1894 ."+HzSize_P1 +","+HzSize_P4+","+HzSize_P7);
        }
    }

    private int tiaozheng(int boundWid, int bWid1, int hzS) {

        // Adjusts by how much of the slot the glyph fills: up to 70% adds 7, up to 85% adds 3,
        // below 90% adds 1, and the full width or more subtracts 2. A 333 px slot with a 250 px
        // glyph adds 3.
        if ( bWid1 <=  (int)(0.7 * boundWid )  ) {

            hzS = hzS + 7;
        } else if  ( bWid1 <=  (int)(0.85 * boundWid) ) {

            hzS = hzS + 3;
        } else if ( bWid1 <  (int)(0.9 * boundWid)   ) {
            hzS = hzS + 1;
        }

        if( bWid1 >= boundWid  ) hzS = hzS -2;

        return hzS;

    }

    private int tiaozheng2(int boundWid, int bWid1, int hzS) {

        // Slot 7 steps are smaller: up to 75% adds 2, and above the width subtracts 1. A 245 px
        // slot with a 150 px glyph adds 2.
        if ( bWid1 <=  (int)(0.75 * boundWid )  ) {

            hzS = hzS + 2;
        }

        if( bWid1 > boundWid  ) hzS = hzS -1;

        return hzS;

    }

    /**
     * Link span for the pager text: content is the href, and its prefix picks the endpoint opened
     * in WebviewActivity.
     */
    class SubClickableSpan extends ClickableSpan {
        private String content = "";
        private String title = "";

        public SubClickableSpan(String content,String title) {
            this.content = content;
            this.title = title;
        }

        @Override
        public void onClick(View widget) {
            // Taps need a token, and they show showZanzhua instead while the last server code was
            // FEE_NOT_ENOUGH.
            if (TextUtils.isEmpty(token)){
                ToastUtil.showToast("请注册",500);
                return;
            }
            if (preCode == FEE_NOT_ENOUGH) {
                showZanzhua();
                return;
            }
                Intent intent = new Intent(MainActivity.this, WebviewActivity.class);
                intent.putExtra("title",title);
                if ( title.equals("更多")) {
                    intent.putExtra("title","文化语句");
                }

                intent.putExtra("cxt","wehid");
                // "spec_" uses wehContSpec, the two "more_" prefixes use wehContMore, and anything
                // else uses wehCont; the token is appended in every case.
                if (content.startsWith("spec_")) {
                    intent.putExtra("url",HttpUrl.wehContSpec + "&wehid="+content+"&token="+token);

                } else if(content.startsWith("more_self_")){
                    // "more_self_" is 10 characters long and "more_php_" 9, so code0 is the rest
                    // of the href: "more_php_42" gives "42".
                    String code0 = content.substring(10);
                    intent.putExtra("url",HttpUrl.wehContMore + "&wehid="
                            +content+"&wehid0="+code0+"&fromapp=self&token="+token);

                } else if(content.startsWith("more_php_")){
                    String code0 = content.substring(9);
                    intent.putExtra("url",HttpUrl.wehContMore + "&wehid="
                            +content+"&wehid0="+code0+ "&fromapp=php&token="+token);

                }
                else {
                    intent.putExtra("url",HttpUrl.wehCont + "&wehid="+content+"&token="+token);
                }
                startActivity(intent);
        }
    }
}
