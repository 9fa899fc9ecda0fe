/*
 * Builds a seal image for the text passed in the intent and shows it in an ImageView, with an
 * option to save it to the gallery. onCreate sizes the preview from the screen width, and onResume
 * does all the drawing. onResume reads the intent extras and may resize the preview. initCanvas
 * wraps one shared Bitmap in a Canvas, countLocInfo splits the area into one slot per character,
 * and dealZXSize loads stored per-slot font sizes. For each character the glyph data is looked up
 * and handed to showHanzi, which fits the glyph size in getFitJBM and plots it with
 * drawWeituHanzi. params2 must be set before initCanvas and countLocInfo, and the colours before
 * initCanvas, since both read those fields.
 */
package com.eldero.renjian.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import c.e.ftutil.FTUtil;
import c.e.ftutil.JBitMap;

import com.eldero.renjian.R;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.beans.TableData;
import com.eldero.renjian.utils.ImgUtil;
import com.eldero.renjian.utils.LogUtil;
import com.eldero.renjian.utils.SharedpreUtil;
import com.eldero.renjian.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalvanex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class YinzhangDrawActivity extends Activity implements View.OnClickListener {

    static String LogTag = "YinZhangDrawAct";
    private GestureDetector gestureDetector;
    /**
     * Border stroke width in pixels, also used by countLocInfo as the inset of every slot from the
     * edge; onResume overwrites it from the "biankuangWidth" extra, defaulting to 0.
     */
    private int BianKuangWidth = 4;

    //屏幕宽度
    private static int CurScreenWidth = 0;
    /**
     * Passed unchanged as one of the size arguments of every getGlyphBitmap2JBMN3 call in
     * getFitJBM.
     */
    private static final int dp = 160;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinzhang_draw);

        ViewUtils.inject(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        CurScreenWidth = dm.widthPixels;
        // The height is taken equal to the width, so the default preview is square.
        int curScreenHeight = CurScreenWidth;
        float density = dm.density;
        int densityDpi = dm.densityDpi;
        Log.i(LogTag, "onCreate: density:" + density + " , densityDpi:"+densityDpi);
        // For a 1080 pixel wide screen the side strips are 108 wide and the centre is 1080 - 108 -
        // 108 - 10 = 854, giving an 854 x 854 seal area flanked by 108 x 854 views.
        int width1 = (int) (curScreenHeight * 0.1F);
        int width2 = curScreenHeight - width1 - width1 - 10;
        int height2 = width2 ;
        params2 = new LinearLayout.LayoutParams(width2, width2);
        params2.setMargins(5, 0, 5, 0);

        params1 = new LinearLayout.LayoutParams(width1, height2);
        params1.setMargins(0, 0, 0, 0);
        if(width2 > 600)
        {
            HAO_Z_0 = 63;
        }
        LogUtil.i(LogTag, "yinzhangDraw, onCreate width2: "+width2+" , height2:"+width2);

        initView();


        // Only horizontal flings act: a right fling closes the screen through onFlingDo, and a
        // left fling reaches onFlingDo but does nothing there.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                float x = e2.getX() - e1.getX();
                float y = e2.getY() - e1.getY();

                // Flings whose vertical travel is at least their horizontal travel are ignored.
                if (Math.abs(y) >= Math.abs(x)) {
                } else {
                    if (x > 0) {
                        onFlingDo(RIGHT);
                    } else if (x < 0) {
                        onFlingDo(LEFT);
                    }
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }
    @Override
    public boolean  onTouchEvent(MotionEvent event) {
        // Touches not consumed by child views reach the gesture detector, which is what makes the
        // fling handling work.
        return gestureDetector.onTouchEvent(event);
    }

    private final int RIGHT = 0;
    private final int LEFT = 1;
    /**
     * Slot shape codes stored in a slot's zx field: ZXBian marks a wide slot and ZXShou a tall
     * one, giving 320 x 160 and 160 x 320 glyph boxes in getFitJBM.
     */
    private static final int ZXBian = 1;
    private static final int ZXShou = 2;
    /**
     * Shape codes set by countLocInfo for the multi-column layouts when a slot is wider
     * (BianZhuang) or taller (ShouZhuang) by more than 10 pixels; getFitJBM scales the box from
     * the slot's ratio.
     */
    private int BianZhuang = 3;
    private int ShouZhuang = 4;
    /**
     * Font size per character slot, indexed by character position; nine entries match the nine
     * values in the default size strings.
     */
    int[] zxSize = new int[9];
    /**
     * Glyph style chosen by the "ziti" extra, used by getGFBean, dealZXSize, saveZXSize and
     * tiaozhengHZSize.
     */
    int zxInd = 0;
    int yzStyle = 1;
    /**
     * 1 draws glyphs as they are; any other value makes drawWeituHanzi mirror each glyph
     * horizontally.
     */
    int yinzhangMian = 1;
    /**
     * Border colour; 0 makes drawBianKuang2 skip the border.
     */
    int biankuang = 0;
    int biankuangColor = 0;
    String yinzTxt="";
    int textLen = 0;
    /**
     * Fling right or left
     * @param direction 0 for right, and 1 for left.
     */
    public void onFlingDo(int direction) {
        if(direction == RIGHT) {
            finish();
        }
    }

    @ViewInject(R.id.titlebar_left) TextView titlebar_left;
    @ViewInject(R.id.titlebar_right) TextView titlebar_right;
    /**
     * Sets up the title bar: the left item shows the title and closes the screen through onClick,
     * and the right item is hidden.
     */
    private void initView() {
        titlebar_left.setText("印章");
        titlebar_left.setOnClickListener(this);

        titlebar_right.setBackgroundResource(R.mipmap.back_arrow_bai);
        titlebar_right.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @ViewInject(R.id.yinzhang_savepic_btn) TextView yinzhang_savepicTV;
    @ViewInject(R.id.yinzhang_draw_ll) LinearLayout yinzhang_draw_ll;
    @ViewInject(R.id.yinzhang_draw_ll2) LinearLayout yinzhang_draw_ll2;
    @Override
    protected void onResume() {
        // All drawing happens here, so the seal is rebuilt every time the screen resumes.
        super.onResume();
        yinzhang_savepicTV.setOnClickListener(this);

        // The stored value is a colour resource id, so it goes to setBackgroundResource, while the
        // glyph colour below is resolved to an ARGB value through ContextCompat.
        int colorId = SharedpreUtil.getInt(KeyBean.Color, R.color.c1);
        yinzhang_draw_ll.setBackgroundResource(colorId);
        yinzhang_draw_ll2.setBackgroundResource(R.color.antiquewhite);
        int colorId2 = SharedpreUtil.getInt(KeyBean.Ziti_Color, R.color.c1);
        ZiTiColor = ContextCompat.getColor(this, colorId2);

        int ziti = getIntent().getIntExtra("ziti", 1);
        zxInd = ziti;
        String txt = getIntent().getStringExtra("txt");
        // Without a text the fallback one is drawn; textLen, the layout and the slots are worked out
        // from it.
        if (txt == null || txt.equals("")) {
            txt =  "长和印章";
        }
        yinzTxt = txt;
        // textLen is needed before resetYinWViewLayoutparam, LocInfo, countLocInfo and dealZXSize,
        // all of which branch on it.
        textLen = yinzTxt.length();
        int yzstyle = getIntent().getIntExtra("yzstyle", 1);
        yzStyle = yzstyle;

        // These extras are read before resetYinWViewLayoutparam, which uses pailieLieCnt for texts
        // of five or more characters.
        bianXing = getIntent().getIntExtra("bianXing", 1);
        pailieLieCnt = getIntent().getIntExtra("pailieLieCnt", 1);
        pailieVals = getIntent().getIntExtra("pailieVals", 1);

        // Texts of 3 or 4 characters keep the square layout from onCreate; 2 characters or more
        // than 4 get a layout fitted to their arrangement.
        if(txt.length() == 2 || txt.length() > 4){
            resetYinWViewLayoutparam();
        }
        LogUtil.i(LogTag, "onresume 243 ...");
        // params2 also becomes the fallback bitmap size in initCanvas and the area split by
        // countLocInfo, so it has to be final before those calls.
        yinzh_pic.setLayoutParams(params2);
        yinView1.setLayoutParams(params1);
        yinView3.setLayoutParams(params1);

        yinzhangMian = getIntent().getIntExtra("yinzhangMian", 1);

        biankuangColor = getIntent().getIntExtra("yzbiankuangColor", 0);
        // Must be set before initCanvas, which fills the new bitmap with this colour.
        BeijingColor = getIntent().getIntExtra("yzbeijingColor", 1);
        int srcColor = BeijingColor;

        int ziti_Color = getIntent().getIntExtra("yzzitiColor", 0);
        // A non-zero glyph colour in the intent overrides the stored font colour.
        if(ziti_Color!=0) {
            ZiTiColor = ziti_Color;
        }

        // Read before countLocInfo so the slots are inset by the current border width.
        BianKuangWidth = getIntent().getIntExtra("biankuangWidth", 0);
        yinzhangZixingPailieL_R = getIntent().getIntExtra("yinzhangZixingPailieL_R", 0);
        // The canvas is created before any glyph is plotted; every later draw in this pass goes to
        // the same bitmap.
        initCanvas(yinzh_pic);
        xOffSet = 0;
        yOffSet = 0;
        locInfo = new LocInfo(textLen);
        // countLocInfo fills the slots only for the length and style pairs it handles; LocInfo is
        // sized by textLen so each character index has a place.
        countLocInfo(textLen, yzstyle);

        LogUtil.i(LogTag, "onresume 287 ...textLen:" + textLen);
        // Sizes are loaded after textLen and the arrangement fields are known, because the
        // preference key is built from them.
        dealZXSize(yzstyle, ziti);
        LogUtil.i(LogTag, "onResume  " +
                "; yzZxInd:" + ziti + ", " + txt + " , "
                + (KeyBean.kbCacheMap == null ? "cacheMap isnu.." : "not"));
        String errHzStr = "";

        // Each character is looked up by its char code in kbCacheMap, then kbFavoMap, then
        // kbCacheMapXZ, and the first map holding it wins. A character found in none of them adds
        // a message and leaves its slot blank.
        for (int i = 0; i < txt.length(); i++) {
            char hz = txt.charAt(i);
            TableData tb = null;
            if (KeyBean.kbCacheMap == null) {
                Log.i(LogTag, ".............. kbCache is null");
            }
            if (KeyBean.kbFavoMap == null) {
                Log.i(LogTag, ".............. kbFavoMap is null");
            }
            Log.i(LogTag, i + ".........." + (int) hz + " ," + txt.charAt(i));
            if (KeyBean.kbCacheMap != null && KeyBean.kbCacheMap.containsKey((int) hz)) {
                tb = (TableData) KeyBean.kbCacheMap.get((int) hz);
            } else if (KeyBean.kbFavoMap != null && KeyBean.kbFavoMap.containsKey((int) hz)) {
                tb = (TableData) KeyBean.kbFavoMap.get((int) hz);
            } else if (KeyBean.kbCacheMapXZ != null && KeyBean.kbCacheMapXZ.containsKey((int) hz)) {
                tb = (TableData) KeyBean.kbCacheMapXZ.get((int) hz);
            }
            if (tb == null) {
                LogUtil.i(LogTag, "onResume  :" + i + " null...... RETURN!! ");
                errHzStr +="系统暂时不存在字:"+txt.charAt(i)+" 字形信息。";
                continue;
            }

            // Picks the glyph data matching the chosen style; a character without that style gives
            // null and is skipped silently below.
            TableData.PicBean picBean = getGFBean(tb, ziti);

            if(picBean==null || picBean.gfContent.trim().length() < 10 ) {
                LogUtil.i(LogTag, "onResume  :" + i + " not to draw ... ");
                continue;
            }
            // The glyph data is a comma-separated number list turned into bytes; fewer than 10
            // bytes adds an error note, and the slot stays empty.
            String[] gfcontents = picBean.gfContent.trim().split(",");
            byte[] jbm = StringUtil.String2Byte(gfcontents);
            if(jbm.length < 10)
            {
                LogUtil.i(LogTag, "onResume  :" + i + " not to draw ... 251 .. ");
                errHzStr += " error ! ";
                continue;
            }
            Log.i(LogTag, ""+hz+" ," + jbm.length + " , " + xOffSet);


            // showHanzi reads the slot position from locInfo itself; the offsets are only kept in
            // the fields.
            hzLoc locinfo = locInfo.getLocInfo(i);
            xOffSet = locinfo.getX();
            yOffSet = locinfo.getY();

            // Called with redraw 0, so no invalidate happens per glyph; the finished bitmap is set
            // on the view once after the loop.
            showHanzi(1, hz, jbm, yinzh_pic, locInfo, i, 0);
        }  //end-for
        // The border and setImageBitmap run once all characters are drawn, even when the last one
        // was skipped by a continue above.
        drawBianKuang2();

        yinzh_pic.setImageBitmap(bitmap);
        if(errHzStr.length() > 0) {
            // All missing characters are reported together in one toast.
            ToastUtil.showToast(errHzStr);
        }
    }

    /**
     * Resizes the seal area for 2-character texts and longer ones; later blocks replace what
     * earlier blocks set. On a 1080 pixel screen, style 1 gives 854 x 427 (two side by side) and
     * style 2 gives 422 x 432 with 324 wide side views. Five or six characters in 3 columns give
     * 854 x 569 (two thirds), and 4 columns give 854 x 427. Seven or eight characters are resized
     * only with 4 columns. Other cases leave the onCreate layout.
     */
    private void resetYinWViewLayoutparam() {

        int width1, width2, height2;
        if(yzStyle == 1){
            width1 = (int) (CurScreenWidth * 0.1F);
            width2 = CurScreenWidth - width1 - width1 - 10;
            height2 = width2 / 2;
            params2 = new LinearLayout.LayoutParams(width2, height2);
            params2.setMargins(5, 0, 5, 0);

            params1 = new LinearLayout.LayoutParams(width1, height2);
            params1.setMargins(0, 0, 0, 0);
        }
        if(yzStyle == 2){
            width1 = (int) (CurScreenWidth * 0.3F);
            height2 = (int) (CurScreenWidth * 0.4F);
            width2 = CurScreenWidth - width1 - width1 - 10;
            params2 = new LinearLayout.LayoutParams(width2, height2);
            params2.setMargins(0, 5, 0, 5);

            params1 = new LinearLayout.LayoutParams(width1, height2);
            params1.setMargins(0, 0, 0, 0);
        }

        if(textLen == 5|| textLen == 6){
            if(pailieLieCnt == 3 || pailieLieCnt == 4) {
                width1 = (int) (CurScreenWidth * 0.1F);
                width2 = CurScreenWidth - width1 - width1 - 10;
                height2 = width2 * 2/ 3;
                if(pailieLieCnt == 4){
                    height2 = width2 / 2;
                }
                params2 = new LinearLayout.LayoutParams(width2, height2);
                params2.setMargins(5, 0, 5, 0);

                params1 = new LinearLayout.LayoutParams(width1, height2);
                params1.setMargins(0, 0, 0, 0);
            }
        }
        if(textLen == 7|| textLen == 8){
            if(pailieLieCnt == 4) {
                width1 = (int) (CurScreenWidth * 0.1F);
                width2 = CurScreenWidth - width1 - width1 - 10;
                height2 = width2 * 2/ 3;
                if(pailieLieCnt == 4){
                    height2 = width2 / 2;
                }
                params2 = new LinearLayout.LayoutParams(width2, height2);
                params2.setMargins(5, 0, 5, 0);

                params1 = new LinearLayout.LayoutParams(width1, height2);
                params1.setMargins(0, 0, 0, 0);
            }
        }
    }

    private void drawBianKuang() {
        if(biankuangColor == Color.WHITE){
            return;
        }

        int w = params2.width;
        int h = params2.height;
        Bitmap bitmap = null;
        try {
            yinzh_pic.setDrawingCacheEnabled(true);
            bitmap = yinzh_pic.getDrawingCache();

        } catch (Exception e) {
            e.printStackTrace();
        }

        if(bitmap == null){
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            LogUtil.i(LogTag, "drawBianKuang----bitMap is NULL!!! use: w: "+w);

        } else {
            LogUtil.i(LogTag, "drawBianKuang----bitMap is NOt null use: bitmap: "+bitmap.getWidth() + ", "+bitmap.getHeight());
        }
        Canvas g = new Canvas(bitmap);
        Paint p = new Paint();
        p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        p.setColor(biankuangColor);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        p.setStrokeWidth(3);

        g.drawLine(0, 0, w, 0, p);
        g.drawLine(w, 0, w, h, p);
        g.drawLine(0, h, w, h, p);
        g.drawLine(0, 0, 0, h, p);

        yinzh_pic.setImageBitmap(bitmap);
    }

    /**
     * Draws the four edges of the params2 rectangle on the shared canvas after the glyphs, so the
     * border lies over them. The stroke width is BianKuangWidth; a zero colour or zero width draws
     * nothing.
     */
    private void drawBianKuang2() {
        Log.i(LogTag, "drawBianKuang2:" + Integer.toHexString(biankuangColor));
        if(biankuangColor == 0 || BianKuangWidth == 0){
            return;
        }
        int w = params2.width;
        int h = params2.height;
        Paint p = new Paint();
        p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        p.setColor(biankuangColor);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        p.setStrokeWidth(BianKuangWidth);

        canvas.drawLine(0, 0, w, 0, p);
        canvas.drawLine(w, 0, w, h, p);
        canvas.drawLine(0, h, w, h, p);
        canvas.drawLine(0, 0, 0, h, p);

        yinzh_pic.setImageBitmap(bitmap);
    }



    /**
     * Loads the per-slot font sizes into zxSize. Up to four characters use the key
     * yinzhang_<style>_<layout>. Longer texts use the arrangement instead, e.g. style 2, 3
     * columns, counts 221, order 0 gives yinzhang_2_3_221_0. The default is 60 per slot, or 13 for
     * style 7.
     */
    private void dealZXSize(int yzstyle, int zxInd){  //zxInd: 汉字字形 1:繁、2:楷、7:篆。
        String size2 = "60,60,60,60,60,60,60,60,60";
        if(zxInd == 7){
            size2 = "13,13,13,13,13,13,13,13,13";
        }
        String key = "yinzhang_" + zxInd + "_" +yzstyle;
        String sizes = SharedpreUtil.getString(key, size2);

        if(textLen > 4){
            String keys = pailieLieCnt + "_" + pailieVals + "_" +yinzhangZixingPailieL_R;
            key = "yinzhang_" + zxInd + "_" + keys;
            sizes = SharedpreUtil.getString(key, size2);
        }
        LogUtil.e(LogTag, "sizes: "+sizes);
        String[] split = sizes.split(",");

        // An unparsable entry keeps the previous value for that slot, and entries past the ninth
        // are dropped because the out-of-range write throws inside the try.
        for(int i = 0; i < split.length; i++){
            try {
                zxSize[i] = Integer.parseInt(split[i]);
            }catch (Exception ex){

            }
        }
    }

    /**
     * Reloads the stored size list under the same key dealZXSize uses, replaces the entry for
     * index and writes the list back. For example, "60,60,..." with index 1 and size 72 becomes
     * "60,72,...". Every slot's value in zxSize is reset to the stored one first.
     */
    private void saveZXSize(int yzstyle, int zxInd, int index, int size){  //zxInd: 汉字字形 1:繁、2:楷、7:篆。
        String size2 = "60,60,60,60,60,60,60,60,60";
        if(zxInd == 7){
            size2 = "13,13,13,13,13,13,13,13,13";
        }
        String key = "yinzhang_" + zxInd + "_" +yzstyle;
        String sizes = SharedpreUtil.getString(key, size2);

        if(textLen > 4){
            String keys = pailieLieCnt + "_" + pailieVals + "_" +yinzhangZixingPailieL_R;
            key = "yinzhang_" + zxInd + "_" +keys;
            sizes = SharedpreUtil.getString(key, size2);
        }
        String[] split = sizes.split(",");

        for(int i = 0; i < split.length; i++){
            try {
                zxSize[i] = Integer.parseInt(split[i]);
            }catch (Exception ex){

            }
        }
        zxSize[index] = size;

        String temp = "";
        for(int i=0; i< split.length; i++){
            temp += zxSize[i]  + ",";
        }
        // Drops the trailing comma left by the loop.
        temp = temp.substring(0, temp.length()-1);
        if(textLen > 4){
            String keys = pailieLieCnt + "_" + pailieVals + "_" +yinzhangZixingPailieL_R;
            SharedpreUtil.putString("yinzhang_" + zxInd + "_" +keys, temp);
        }else {
            String key2 = "yinzhang_" + zxInd + "_" +yzstyle;
            SharedpreUtil.putString(key2, temp);
        }
    }


    /**
     * Returns the first picture in the table whose gfName contains a substring for the requested
     * style (1, 2, 4, 5, 6 or 7); any other style value, or no match, returns null.
     */
    TableData.PicBean getGFBean(TableData table, int zxInd){
        for(int m=0;m<table.pics.size();m++) {
            TableData.PicBean picBean = table.pics.get(m);
            String gfName = picBean.gfName;
            if (zxInd == 1 && (gfName.contains("fan") || gfName.contains("gf_1"))){
                return picBean;
            } else if (zxInd == 2 && (gfName.contains("kai") ||gfName.contains("gf_2")) ){
                return picBean;
            } else if (zxInd == 4 && (gfName.contains("fsong") || gfName.contains("song")|| gfName.contains("gf_4")) ){
                return picBean;
            } else if (zxInd == 5 && (gfName.contains("xing")|| gfName.contains("gf_5")) ){
                return picBean;
            } else if (zxInd == 6 && (gfName.contains("li")|| gfName.contains("gf_6")) ){
                return picBean;
            } else if (zxInd == 7 && (gfName.contains("zhuan")|| gfName.contains("gf_7")) ){
                return picBean;
            }
        }
        return  null;
    }


    @ViewInject(R.id.yinzh_pic) ImageView yinzh_pic;
    @ViewInject(R.id.yinzh_view1) ImageView yinView1;
    @ViewInject(R.id.yinzh_view3) ImageView yinView3;
    private LinearLayout.LayoutParams params2;
    private LinearLayout.LayoutParams params1;
    int pailieLieCnt, pailieVals;
    private int yinzhangZixingPailieL_R = 0;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebar_left:
                finish();
                break;
            case R.id.yinzhang_savepic_btn:
                savePic();
                break;
        }
    }

    /**
     * On Android 6 and later a missing storage permission is requested with code 127 and the save
     * stops; onRequestPermissionsResult calls savePic again once it is granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void savePic()
    {
        String dicmDir = KeyBean.dicmDir ;


        // Without the storage permission it is asked for, and the save runs once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> errorPermissions = new ArrayList<>();
            try {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    errorPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (errorPermissions.size() > 0) {
                requestPermissions(errorPermissions.toArray(new String[errorPermissions.size()]), 127);
                return;
            } else {
                initView();
            }
        }
        ImgUtil imgUtil = new ImgUtil();
        // The result code picks the toast: 0 failure, 1 or 3 success with the folder, 2 a gallery
        // note; any other code shows nothing.
        int sts = imgUtil.saveImageToGallery(YinzhangDrawActivity.this, bitmap, dicmDir);

        if(sts == 0){
            ToastUtil.showToast("印章图像保存失败！");
        }else if(sts == 1 || sts == 3){
            ToastUtil.showToast("印章图像保存："+ dicmDir +" , 成功！");
        }else if(sts == 2){
            ToastUtil.showToast("相册下可以看到印章图像！");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first permission result is checked, which matches the single permission
        // requested in savePic.
        if (requestCode == 127 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            savePic();
        }
    }

    /**
     * Draws one character into its slot: the size comes from zxSize[index], getFitJBM returns the
     * fitted glyph bitmap, and drawWeituHanzi plots it. When the stored font path is empty or the
     * returned pitch is negative, nothing is drawn.
     */
    void showHanzi(int ttype, char w, byte[] jbmInfo, ImageView img, LocInfo locInfo, int index, int redraw){

        int HzSize = zxSize[index];
        int allHzLen = jbmInfo.length;
        String TTF_PATH = SharedpreUtil.getString(KeyBean.TTF_PATH, "");
        if(TTF_PATH.equals("")){
            return;
        }

        int wNew = locInfo.getLocInfo(index).width;
        int hNew = locInfo.getLocInfo(index).hight;

        int xnew = locInfo.getLocInfo(index).getX();
        int ynew = locInfo.getLocInfo(index).getY();

        hzLoc zloc = locInfo.getLocInfo(index);
        Log.i(LogTag, "............................................" + index);

        JBitMap jBitMap2 = getFitJBM(TTF_PATH, ttype, zloc, jbmInfo, index, HzSize, w);
        byte[] jBitMapBm = jBitMap2.bm;
        int jbmWidth = jBitMap2.width;
        int jbmRows = jBitMap2.rows;
        int jbmPitch = jBitMap2.pitch;

        if(jbmPitch < 0) return;

        LogUtil.i(LogTag, " ....  HzFontSize:" + HzSize);
        LogUtil.i(LogTag, " ....  imgView w :" + img.getWidth() + " , h: " + img.getHeight());
        LogUtil.i(LogTag, " ....  jbm w :" + jbmWidth + " , row: " + jbmRows + ", x:" + zloc.getX()
                + " , y: " + zloc.getY() + " ," + "(" + zloc.width + " , "+zloc.hight+")");

        drawWeituHanzi(img, jBitMapBm, jbmWidth, jbmRows, jbmPitch, zloc);

        Log.i(LogTag, "............................................" + index + " END!");
        if(redraw == 1)
            img.invalidate(); //刷新

    }

    int HzSize_fit7 = 0, HzSize_fit1 = 0;

    /**
     * Renders the glyph, adjusts the font size until it fits its slot, optionally re-renders with
     * a changed box width, and stores the final size for this slot.
     */
    private JBitMap getFitJBM(String TTF_PATH, int ttype, hzLoc zloc, byte[] jbmInfo, int index, int HzSize, char curHz)
    {
        FTUtil fu2 = new FTUtil();

        byte[] flags2 = {1,1,2};
        int hNew = 320;  // 汉字墙高度
        int wNew = 320;  // 汉字墙宽度
        // The glyph box depends on the slot shape: 320 x 160 for a wide slot, 160 x 320 for a tall
        // one, and 160 x 160 otherwise. For the scaled shapes, a 400 x 200 BianZhuang slot gives
        // 160 x 80 and a 200 x 400 ShouZhuang slot gives 80 x 160.
        if(zloc.zx == ZXBian) {
            hNew = 160;
            wNew = 320;
        }else if(zloc.zx == ZXShou) {
            hNew = 320;
            wNew = 160;
        }
        else if(zloc.zx == BianZhuang){
            wNew = 160;
            hNew = (int) ( 1.0 * zloc.hight / zloc.width * 160 );
        } else if(zloc.zx == ShouZhuang){
            wNew = (int) ( 1.0 * zloc.width / zloc.hight * 160 );
            hNew = 160;
        } else{
            wNew = 160;
            hNew = 160;
        }
        int jlen2= jbmInfo.length;
        JBitMap jBitMap2 = null;
        jBitMap2 = fu2.getGlyphBitmap2JBMN3(TTF_PATH, ttype, flags2, 0, jbmInfo, jlen2, HzSize, dp, wNew, hNew, (short) (curHz & 0x0000FFFF));

        byte[] jBitMapBm2 = jBitMap2.bm;
        int jbmWidth2 = jBitMap2.width;
        int jbmRows2 = jBitMap2.rows;

        //获得适当 汉字size
        int fitSize = tiaozhengHZSize(zloc, jbmWidth2, jbmRows2, zxInd, HzSize);
        int dsNum = 0;
        // The glyph is re-rendered at each suggested size until tiaozhengHZSize returns the size
        // just used. The count stops it after 150 attempts, in case the steps keep alternating.
        // HzSize ends as the last rendered size.
        while(fitSize != HzSize) {
            jBitMap2 = fu2.getGlyphBitmap2JBMN3(TTF_PATH, ttype, flags2, 0, jbmInfo, jbmInfo.length, fitSize, dp, wNew, hNew, (short) (curHz & 0x0000FFFF));

            jbmWidth2 = jBitMap2.width;
            jbmRows2 = jBitMap2.rows;
            HzSize = fitSize;
            fitSize = tiaozhengHZSize(zloc, jbmWidth2, jbmRows2, zxInd, fitSize);
            dsNum++;
            if( (dsNum == 150) ) {
                break;  //避免死循环。
            }
        }

        // 扁形处理
        int wNew2 = wNew;
        // When the glyph fills less than 0.865 of the slot width, the box width is multiplied by
        // (slot width / glyph width - 0.13). For example, a 200 wide slot with a 160 wide glyph
        // gives 1.25 - 0.13 = 1.12, so 160 becomes 179.
        if(bianXing == 1) {
            float ee = 1.0f * zloc.width / 1.0f / jbmWidth2;
            float ff = 1.0f * jbmWidth2 / zloc.width;
            Log.i(LogTag, "jiakuang: ee" + ff + ",ff: " + ee);

           if (ff < 0.865) {
               double lll = ee - 0.13;

               double newLen = (double) wNew *  lll;
               wNew2 = (int) newLen;
               Log.i(LogTag, "jiakuang:" + lll + "," + wNew2);
           }

        }

        // The glyph is rendered once more only when the box width changed, at the fitted size.
        if(wNew != wNew2) {
            jBitMap2 = fu2.getGlyphBitmap2JBMN3(TTF_PATH, ttype, flags2, 0, jbmInfo, jbmInfo.length, HzSize, dp, wNew2, hNew, (short)curHz);
        }
        Log.d(LogTag, ""+index + "... fit size: "+fitSize);
        // The fitted size is stored, so the next render of this slot starts from it and the loop
        // above usually ends sooner.
        saveZXSize(yzStyle, zxInd, index, HzSize);

       return jBitMap2;
    }

    private static int HAO_Z_0 = 60;

    /**
     * Returns the current size when the glyph fits, otherwise a new size to try. It fits when one
     * side is within the slot and above 75% of it (90% outside style 7), and the other side is
     * within the slot. Style 7, read from the zxInd field, grows by 2 or shrinks by 1. Other
     * styles grow by 5, plus 2 more if a side is below 70%, or shrink by 2. For example, a 200 x
     * 200 slot, a 130 x 150 glyph and size 60 give 65 + 2 = 67.
     */
    private int tiaozhengHZSize(hzLoc z1, int wdetl, int rdetl, int zxdInd, int HzFontSz) {

        z1.getWidthFit();
        int wt = z1.width;
        int ht = z1.hight;   //加框线后图片宽高也变小。
        int tzWei0 = 0;

        if(zxInd == 7){   //篆字
            if(((wdetl < wt) && (wdetl > (wt*0.75))) && rdetl < ht)
            {
                HzSize_fit7 = 1;
                tzWei0 = HzFontSz;
                Log.i(LogTag, "heshi : " + tzWei0);
                return tzWei0;
            }else if((rdetl < ht) && (rdetl > (ht*0.75)) && ((wdetl < wt)))
            {
                HzSize_fit7 = 1;
                tzWei0 = HzFontSz;
                Log.i(LogTag, "heshi : " + tzWei0);
                return tzWei0;
            } else {
                if((wdetl < wt*0.75) && rdetl < ht) { //文字过小， 进行增加
                    tzWei0 = HzFontSz + 2;
                }else if((wdetl < wt) && (rdetl < ht*0.75)) { //文字过小， 进行增加
                    tzWei0 = HzFontSz + 2;
                }else{
                    tzWei0 = HzFontSz - 1;
                }
                Log.i(LogTag, "p7 tiaozhengwei : " + tzWei0);
                return tzWei0;
            }

        } else {   //非 篆字
            if( ((wdetl < wt) && (wdetl > (wt*0.9))) && rdetl < ht)
            {
                Log.d(LogTag, "heshi : " + HzFontSz);
                HzSize_fit1 = 1;
                tzWei0 = HzFontSz;
                return tzWei0;
            }else if((rdetl < ht) && ((rdetl > ht*0.9)) && ((wdetl < wt) ))
            {
                Log.d(LogTag, "heshi : " + HzFontSz);
                HzSize_fit1 = 1;
                tzWei0 = HzFontSz;
                return tzWei0;
            }else{

                if(((wdetl < wt*0.9) && rdetl < ht) || ((rdetl < ht*0.9) && wdetl < wt)) {
                    tzWei0= HzFontSz + 5;
                    if(wdetl < (wt*0.7)){
                        tzWei0 += 2;
                    } else if(rdetl < (ht*0.7)){
                        tzWei0 += 2;
                    }
                    Log.i(LogTag, "p1-6 tiaozhengwei : +" + tzWei0);
                }
                else {
                    tzWei0 = HzFontSz - 2;
                    Log.i(LogTag, "p1-6 tiaozhengwei : -" + tzWei0);
                }
                return tzWei0;
            }
        }
    }

    private int tiaozheng(int wt, int wdetl, int HzFontSz)
    {
        if(wdetl <= (int) (wt*0.7)) {
            HzFontSz += 7;
        }else if(wdetl <= (int) (wt*0.85)) {
            HzFontSz += 3;
        } else if(wdetl < (int) (wt*0.9)) {
            HzFontSz++;
        }
        return wdetl >= wt ? HzFontSz - 2 : HzFontSz;
    }

    private int tiaozheng2(int wt, int wdetl, int HzFontSz)
    {
        if(wdetl <= (int) (wt*0.75)) {
            HzFontSz += 2;
        }
        return wdetl > wt ? HzFontSz - 1 : HzFontSz;
    }

    /**
     * Uses the view's drawing cache as the bitmap if it exists; otherwise it creates an ARGB_8888
     * bitmap the size of params2. It fills the bitmap with BeijingColor and prepares the shared
     * paint in ZiTiColor, so both colours must be set before the call.
     */
    private void  initCanvas(ImageView img){   //不用每遍取
        img.setWillNotDraw(true);
        int w = 0;
        int h = 0;

        try {
            img.setDrawingCacheEnabled(true);
            bitmap = img.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(bitmap == null){
            w = params2.width;
            h = params2.height;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            LogUtil.i(LogTag, "drawWeituHanzi----bitMap is NULL!!! use: w: "+w);

        } else {
            w = bitmap.getWidth();
            h = bitmap.getHeight();
            LogUtil.i(LogTag, "drawWeituHanzi----bitMap is NOt null use: bitmap: "+w + ", "+h);
        }
        LogUtil.i(LogTag, "drawWeituHanzi----bitMap : " + bitmap.getWidth() + " , " + bitmap.getHeight());
        // 用bitmap来创建一个定制的画板
        canvas = new Canvas(bitmap);

        // 设置(背景色)
        canvas.drawColor(BeijingColor);

        paint = new Paint();
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        paint.setColor(ZiTiColor);

    }
    /**
     * 1 turns on the box-width adjustment in getFitJBM.
     */
    int bianXing = 0;   ////扁形转向，位于计算汉字size处。
    int ZiTiColor = Color.WHITE;
    int BeijingColor = Color.WHITE;

    Bitmap bitmap = null;
    Canvas canvas = null;
    Paint paint = null;

    int[] hzSizeTest = {50,60};

    private void drawBmpBgColor(Bitmap bmp){
        Paint p = new Paint();
        p.setColor(BeijingColor);
        Bitmap target_new = Bitmap.createBitmap(bmp.getWidth(),bmp.getHeight(),bmp.getConfig());
        Canvas g = new Canvas(target_new);
        g.drawRect(0, 0, bmp.getWidth(), bmp.getHeight(), p);
        //target_new矩形位图有了背景色
    }


   /**
    * Plots one glyph pixel by pixel onto the shared canvas, centred in its slot. For example, slot
    * x 4, slot width 200 and glyph width 150 give a left edge of 4 + 25 = 29. Every non-zero byte,
    * read row by row with jbmWidth bytes per row, becomes one point.
    */
   private void  drawWeituHanzi(ImageView img, byte[] jBitMapBm, int jbmWidth, int jbmRows, int jbmPitch, hzLoc zloc) {

       int w = img.getWidth();
       if(w == 0)
           w = params2.width;

       int rr = 0;
       // An empty glyph leaves the slot blank.
       if(jBitMapBm == null || jBitMapBm.length == 0) {return;}

       Canvas g = canvas;
       Paint p = paint;

       Log.i(LogTag, "wdetl:" + zloc.getX() + ",(zloc.width - w)/2: ("+zloc.width+" - "+w + ")/2=" + (zloc.width - w)/2);
       int wdetl = zloc.getX() + (zloc.width - jbmWidth) / 2 + rr;  //居中  横向偏移
       int rdetl = zloc.getY() + (zloc.hight - jbmRows) / 2 + rr; //居中  竖向偏移
       Log.i(LogTag, "---rdetl:" + rdetl + ", wdetl:" + wdetl);
       for(int i=0; i<jbmRows; i++) {

           for (int j = 0; j < jbmWidth; j++) {
               if (jBitMapBm[j + i * jbmWidth] != 0) {

                   // The mirrored form draws column j at wdetl + jbmWidth - 1 - j, flipping the
                   // glyph inside its own box while keeping it centred.
                   if (yinzhangMian == 1) {
                       g.drawPoint(j + wdetl, i + rdetl, p);
                   }else{
                       // 镜像绘制
                       int wdetlNew = jbmWidth - 1 - j + wdetl;
                       g.drawPoint(wdetlNew, i + rdetl, p);
                   }
               }
           }
       }
   }

    int xOffSet = 0, yOffSet = 0;
    LocInfo locInfo;

    /**
     * Splits the border-inset area into one rectangle per character, handling 2 characters in
     * styles 1 and 2, 3 in styles 3 to 6, 4 in style 7, and more than 4 in columns. For example,
     * an 854 x 427 area with border 4 gives 846 x 419. In style 1 that becomes two 421 wide slots
     * at x 4 and x 425.
     */
    private void countLocInfo(int textLen, int yzStyle) {

        int lt_x = BianKuangWidth;  // left_top
        int lt_y = BianKuangWidth;

        int w_new = params2.width - BianKuangWidth * 2 ;
        int h_new = params2.height - BianKuangWidth * 2;

        if(textLen == 2) {
            if(yzStyle == 1) {
                int jinju = 2;
                int w_tp = w_new / 2 - jinju;
                int h_yzh = h_new;

                hzLoc hzloc1 = new hzLoc(lt_x, lt_y, w_tp, h_yzh);
                hzLoc hzloc2 = new hzLoc(w_tp + jinju * 2, lt_y, w_tp, h_yzh);

                locInfo.setLocInfo(0, hzloc1);
                locInfo.setLocInfo(1, hzloc2);
            }
            // Style 2 stacks the two characters, first on top.
            if(yzStyle == 2) {
                int jinju = 2;
                int w_tp = w_new;
                int h_yzh = h_new / 2 - jinju;

                hzLoc hzloc1 = new hzLoc(lt_x, lt_y, w_tp, h_yzh);
                hzLoc hzloc2 = new hzLoc(lt_x, h_yzh + jinju * 2, w_tp, h_yzh);

                locInfo.setLocInfo(0, hzloc1);
                locInfo.setLocInfo(1, hzloc2);
            }

        }

        if(textLen == 3) {
            // The first character takes the full-height right column as a tall slot; the second
            // and third stack in the left column.
            if(yzStyle == 3) {
                int jinju = 2;
                int w_tp = w_new / 2 - jinju;
                int h_tp = h_new / 2 - jinju;
                int h_tp2 = h_new;

                hzLoc hzloc1 = new hzLoc(jinju + w_tp, 3, w_tp, h_tp2);
                hzloc1.zx = ZXShou;
                hzLoc hzloc2 = new hzLoc(lt_x, lt_y, w_tp, h_tp);
                hzLoc hzloc3 = new hzLoc(lt_x, h_tp, w_tp, h_tp);

                locInfo.setLocInfo(0, hzloc1);
                locInfo.setLocInfo(1, hzloc2);
                locInfo.setLocInfo(2, hzloc3);
            }
            // The first character takes the full-height left column; the other two stack on the
            // right.
            if(yzStyle == 4) {    //左一右二
                int jinju = 2;
                int w_tp = w_new / 2 - jinju;
                int h_tp = h_new / 2;

                int h_tp2 = h_new;
                hzLoc hzloc1 = new hzLoc(lt_x, lt_y , w_tp, h_tp2);
                hzLoc hzloc2 = new hzLoc(w_tp + jinju, lt_y, w_tp, h_tp);
                hzLoc hzloc3 = new hzLoc(w_tp + jinju, h_tp, w_tp, h_tp);
                hzloc1.zx = ZXShou;
                locInfo.setLocInfo(0, hzloc1);
                locInfo.setLocInfo(1, hzloc2);
                locInfo.setLocInfo(2, hzloc3);
            }

            // The first character spans the top half as a wide slot; the other two share the
            // bottom half.
            if(yzStyle == 5) {    //  一上二下
                int jinju = 2;
                int w_tp = w_new / 2 ;
                int h_tp = h_new / 2;

                int w_tp2 = w_new;
                int h_tp2 = h_new / 2;
                hzLoc hzloc1 = new hzLoc(lt_x, lt_y, w_tp2, h_tp2);
                hzLoc hzloc2 = new hzLoc(lt_x, h_tp2 + jinju, w_tp, h_tp);
                hzLoc hzloc3 = new hzLoc(w_tp + jinju, h_tp2 + jinju, w_tp, h_tp);
                hzloc1.zx = ZXBian;
                locInfo.setLocInfo(0, hzloc1);
                locInfo.setLocInfo(1, hzloc2);
                locInfo.setLocInfo(2, hzloc3);
            }

            // The first character spans the bottom half; the other two share the top half.
            if(yzStyle == 6) {    //  二上一下
                int jinju = 2;
                int w_tp = w_new / 2 ;
                int h_tp = h_new / 2 ;

                int w_tp2 = w_new;
                int h_tp2 = h_new / 2;
                hzLoc hzloc1 = new hzLoc(lt_x, h_tp2 + jinju, w_tp2, h_tp2);
                hzLoc hzloc2 = new hzLoc(lt_x, lt_y, w_tp, h_tp);
                hzLoc hzloc3 = new hzLoc(w_tp + jinju, lt_y, w_tp, h_tp);
                hzloc1.zx = ZXBian;
                locInfo.setLocInfo(0, hzloc1);
                locInfo.setLocInfo(1, hzloc2);
                locInfo.setLocInfo(2, hzloc3);
            }
        }

        if(textLen == 4) {
            // Order is right column top, right column bottom, left column top, left column bottom.
            if(yzStyle == 7) {    //  四个字的印章有好多格栅，这只是一种。
                int jinju = 2;
                int w_tp = w_new / 2;
                int h_tp = h_new / 2;

                int w_tp2 = w_new / 2;
                int h_tp2 = h_new / 2;
                int w_tp3 = w_new / 2;
                int h_tp3 = h_new / 2;
                hzLoc hzloc1 = new hzLoc(w_tp, lt_y, w_tp, h_tp);
                hzLoc hzloc2 = new hzLoc(w_tp2 + jinju, h_tp2 + jinju, w_tp, h_tp);
                hzLoc hzloc3 = new hzLoc(lt_x , lt_y , w_tp2, h_tp2);
                hzLoc hzloc4 = new hzLoc(lt_x, h_tp3 + jinju, w_tp3, h_tp3);

                locInfo.setLocInfo(0, hzloc1);
                locInfo.setLocInfo(1, hzloc2);
                locInfo.setLocInfo(2, hzloc3);
                locInfo.setLocInfo(3, hzloc4);
            }
        }

        //默认的印章地理位置计算
        if(textLen > 4){
            //根据列数计算竖排位置
            LogUtil.i(LogTag, "1129....... txtLen > 4 , pailieVals： "+pailieVals+", this.pailieLieCnt:"+this.pailieLieCnt);
            String ss = pailieVals+"";
            int wtp = w_new / pailieLieCnt;

            int ll = 0;
            for(int i = (pailieLieCnt - 1); i >= 0; i--){
                char c = ss.charAt(i);
                int cc = c - '0';
                LogUtil.i(LogTag, "1139.......  "+i+" , " + c +" , "+cc);
                // A zero digit leaves that column empty.
                if(cc == 0){
                    continue;
                }
                int h_tp3 = h_new / cc;
                for(int j=0; j<cc; j++){
                    int lt_x2 = i * wtp + lt_x;
                    if(yinzhangZixingPailieL_R == 1){  //左右排列
                        lt_x2 = (pailieLieCnt - 1 -i) * wtp + lt_x;
                    }
                    int lt_y3 = j * h_tp3 + lt_y;
                    hzLoc hzloc = new hzLoc(lt_x2, lt_y3, wtp, h_tp3);
                    // A slot more than 10 pixels wider than tall, or taller than wide, gets a
                    // scaled glyph box in getFitJBM; nearer to square it keeps the default 160 x
                    // 160.
                    if(wtp - 10 > h_tp3)
                        hzloc.zx = BianZhuang;
                    else if(h_tp3 - 10 > wtp)
                        hzloc.zx = ShouZhuang;
                    locInfo.setLocInfo(ll, hzloc);
                    Log.i(LogTag, "1158: zi :" + (ll) + ", (" + lt_x2 + "," + hzloc.getY() +") zx:" + hzloc.zx);
                    ll++;
                }
            }
        }


    }
}
