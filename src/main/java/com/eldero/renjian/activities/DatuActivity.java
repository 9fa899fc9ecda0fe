/*
 * Displays a large rendering of the current character. onCreate sizes the views from the screen
 * width, builds a map from style key to display label and installs a fling detector. A rightward
 * horizontal swipe closes the screen. onResume applies the stored background and text colors. If
 * KeyBean.ggArr holds data, it converts that data to bytes and has FTUtil render the glyph of
 * KeyBean.curCharInt from the font at TTF_PATH into a bitmap passed to myView2. showHanzi and
 * drawWeituHanzi instead paint a glyph bitmap point by point onto an ImageView.
 */
package com.eldero.renjian.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import c.e.ft01.MyView;
import c.e.ftutil.FTUtil;
import c.e.ftutil.JBitMap;

import com.eldero.renjian.R;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.LogUtil;
import com.eldero.renjian.utils.SharedpreUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalvanex.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class DatuActivity extends Activity implements View.OnClickListener{
    static String LogTag = "DatuAct";
    /**
     * Glyph size passed to FTUtil by both render paths; being static, it is shared by all
     * instances.
     */
    private static int HAO_Z_0=80;
    int ZiTiColor=Color.WHITE;
    private GestureDetector gestureDetector;
    private final int RIGHT = 0;
    private final int LEFT = 1;
    @ViewInject(R.id.titlebar_left)
    TextView titlebar_left;
    @ViewInject(R.id.titlebar_right)
    TextView titlebar_right;
    @ViewInject(R.id.datu_ll)
    LinearLayout datu_ll;
    private LinearLayout.LayoutParams params1;
    private LinearLayout.LayoutParams params2;
    private LinearLayout.LayoutParams params22;
    private LinearLayout.LayoutParams params3;
    private LinearLayout.LayoutParams params9;
    @ViewInject(R.id.myView1)
    MyView myView1;
    @ViewInject(R.id.myView2)
    MyView myView2;
    @ViewInject(R.id.myView3)
    MyView myView3;
    @ViewInject(R.id.myView9)
    MyView myView9;

    /**
     * Maps KeyBean.ggTypeStr values to the label myView2 draws; a key missing from it yields a
     * null label.
     */
    private Map ziInfoMap= new HashMap(8);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datu);
        ViewUtils.inject(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width0 = dm.widthPixels;
        int height0 = dm.heightPixels;

        // Side views are 15% of (width-20) wide and the center view is a square of 70% of the
        // width; for example, 1080 px gives width1 = 159 and width2 = 756.
        int width1 = (int) ((width0 - 20) * 0.15f);
        int width2= (int) (width0*0.7f);
        params1=new LinearLayout.LayoutParams(width1, width2);
        params1.setMargins(5,0,5,0);                                         //设置边距左右5像素
        params2=new LinearLayout.LayoutParams(width2, width2);
        params2.setMargins(5,0,5,0);
        if(width2>600)
            HAO_Z_0=80;
        // The bottom view takes the width minus 10 and the height left below the square minus 50;
        // for example, 1080x1920 gives 1070 x 1114.
        params9=new LinearLayout.LayoutParams(width0-10, height0-width2-50);
        params9.setMargins(5,5,5,0);
        ziInfoMap.put("fan", "繁体楷书");
        ziInfoMap.put("kai", "楷书");
        ziInfoMap.put("fsong", "仿宋");
        ziInfoMap.put("xing", "行书");
        ziInfoMap.put("li","隶书");
        ziInfoMap.put("zhuan","小篆");
        LogUtil.i(LogTag, " width1: " + width1 + " , width2:" + width2);
        initView();
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float x = e2.getX()-e1.getX();
                float y = e2.getY()-e1.getY();
                // A fling counts as horizontal only when |dx| exceeds |dy|, so steep or vertical
                // flings and a dx of exactly 0 do nothing.
                if (Math.abs(y) < Math.abs(x)) {
                    if (x > 0) {
                        //向右滑动
                        onFlingDo(RIGHT);
                    } else if (x < 0) {
                        //向左滑动
                        onFlingDo(LEFT);
                    }
                }
                // SimpleOnGestureListener.onFling returns false, so the fling is reported as not
                // consumed.
                return super.onFling(e1, e2, velocityX, velocityY);
                }
            });
        LogUtil.i(LogTag, "onCreate end...");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch on the activity goes through the detector, which is what makes onFling fire.
        return gestureDetector.onTouchEvent(event);
    }

    public void onFlingDo(int direction) {
        switch (direction) {
            case RIGHT:
                // Only a rightward swipe has an effect; it closes the screen, while a leftward
                // swipe does nothing.
                finish();
                break;
            case LEFT:
                break;
            default:
        }
    }

    private void initView() {
        titlebar_left.setText("大图");
        titlebar_left.setOnClickListener(this);
        titlebar_right.setBackgroundResource(R.mipmap.back_arrow_bai);
        titlebar_right.setVisibility(View.GONE);
        myView1.setLayoutParams(params1);
        myView2.setLayoutParams(params2);
        myView3.setLayoutParams(params1);
        myView9.setLayoutParams(params9);
        LogUtil.i(LogTag, "initVie end...");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        int color = SharedpreUtil.getInt(KeyBean.Color, R.color.c1);
        datu_ll.setBackgroundResource(color);
        int colorc1 = SharedpreUtil.getInt(KeyBean.Ziti_Color,R.color.c1);
        // The preference holds a color resource id, which is resolved here to an ARGB int for
        // drawing.
        ZiTiColor = ContextCompat.getColor(DatuActivity.this,colorc1);
        LogUtil.i(LogTag, "MyViewShow....: colorc1:2131034186 , "+ZiTiColor);
        // Rendering happens only when ggArr is longer than 10; otherwise myView2 keeps whatever it
        // showed before.
        if(KeyBean.ggArr.length>10){
            byte[] mbytearr = StringUtil.String2Byte(KeyBean.ggArr);
            LogUtil.i(LogTag, "MyViewShow.... HAO_Z_0:"+HAO_Z_0);
            MyViewShow(KeyBean.ggTypeI, (char) KeyBean.curCharInt, mbytearr, mbytearr.length);
            LogUtil.i(LogTag, "onresume end... :  byarr.length: "+mbytearr.length);
        }
    }

    private void MyViewShow(int ggtype, char hz, byte[] bytearr, int len_1){
        try {
            Thread.sleep(300);
        }catch (Exception e){
        }
        LogUtil.i(LogTag, "222222 start -----...");
        String ttf = SharedpreUtil.getString(KeyBean.TTF_PATH, "");
        // Without a stored font path nothing is rendered.
        if(ttf.equals(""))
            return;
        LogUtil.i(LogTag, "MyViewShow....");
        FTUtil ftUtil = new FTUtil();

        byte[] bm;
        int iw0, ir0, ip0;
        int iw1 = HAO_Z_0;
        if(ggtype==7) {              //类型 7 用固定字号
            iw1 = 9;
        }
        byte[] barr2 = {1,2,3};
        // The character is passed as a 16-bit code unit, and the returned JBitMap supplies the
        // bitmap with its width, rows and pitch.
        JBitMap jBitMap = ftUtil.getGlyphBitmap2JBM(ttf, ggtype, bytearr, len_1, iw1, (short)(hz&0xFFFF));
        bm = jBitMap.bm;
        iw0 = jBitMap.width;
        ir0 = jBitMap.rows;
        ip0 = jBitMap.pitch;
        LogUtil.i(LogTag, "MyViewShow w: "+iw0+" ; row :"+ ir0+" , pich :" +ip0+ " ; HAO_Z_0:" + HAO_Z_0);
        // myView2 receives the info flag, the style label, the bitmap data and the color, and
        // invalidate then triggers its redraw with them.
        myView2.showZitiInfo =1;
        myView2.zitMsg = (String) ziInfoMap.get(KeyBean.ggTypeStr);
        myView2.setBmpData(bm, iw0, ir0, ip0);
        myView2.setColor(ZiTiColor);
        myView2.invalidate();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left:
                finish();
                break;
        }
    }

    void showHanzi(int ggtype, char hz, byte[] bytearr, int len, final ImageView imageView){
        int iw0, ir0, ip0;
        // Always renders at HAO_Z_0, unlike MyViewShow, which switches size for type 7.
        int siz0 = HAO_Z_0;

        String ttf = SharedpreUtil.getString(KeyBean.TTF_PATH, "");
        if(ttf.equals(""))
            return;
        FTUtil ftUtil = new FTUtil();

        byte[] bm;

        JBitMap jBitMap = ftUtil.getGlyphBitmap2JBM(ttf, ggtype, bytearr, len, siz0, (short)(hz&0xFFFF));
        bm = jBitMap.bm;
        iw0 = jBitMap.width;
        ir0 = jBitMap.rows;
        ip0 = jBitMap.pitch;
        // A negative pitch ends the method without drawing.
        if(ip0<0)
            return;
        // siz1 is the larger of the glyph's height and width and is used only in the log line.
        int siz1 = ir0;
        if (ir0 <= iw0)
            siz1 = iw0;
        LogUtil.i(LogTag, " ....  t0:"+siz0+", "+siz1 + " ; img w :" + imageView.getWidth()+" , h: "+imageView.getHeight() );
        drawWeituHanzi(imageView, bm,iw0, ir0, ip0);

        imageView.invalidate();
    }
    private void drawWeituHanzi(ImageView imageView, byte[] bm,int iw, int ph0, int ip0){

        int imageWith = imageView.getWidth();
        // A view that is not yet laid out reports width 0, so the side-view width from params1 is
        // used instead.
        if(imageWith == 0)
            imageWith = params1.width;

        //获取 imageView 的 bitmap
        Bitmap mBitmap = null;
        try {
            imageView.setDrawingCacheEnabled(true);
            mBitmap = imageView.getDrawingCache();
        }catch (Exception e){
            e.printStackTrace();
        }
        // When no drawing cache is available, a new square ARGB bitmap of imageWith pixels serves
        // as the drawing target.
        if(mBitmap==null){
            LogUtil.i(LogTag, "drawWeituHanzi----bitMap is NULL!!! ");
            mBitmap = Bitmap.createBitmap(imageWith, imageWith, Bitmap.Config.ARGB_8888);
        }
        //创建画布
        Canvas canvas = new Canvas(mBitmap);
        Paint p = new Paint();
        p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        p.setColor(ZiTiColor);
        // An empty glyph returns here, after the canvas is made but before anything is drawn or
        // set on the view.
        if(bm==null || bm.length==0)
            return;
        //绘制
        int zpos,x,y;
        int nzero=0;
        int ytong, xtong;
        //取得居中位置
        if(imageWith>ph0)
            ytong = (imageWith-ph0)/2;
        else
            ytong = (imageWith-ph0)/2;
        if(imageWith > iw)
            xtong = (imageWith-iw)/2;
        else
            xtong = (imageWith-iw)/2;
        for(y=0; y<ph0; y++)
            for(x=0; x<iw; x++) {
                // bm is read as iw bytes per row, and each nonzero byte is drawn as one point in
                // ZiTiColor.
                zpos = y*iw+x;
                if(bm[zpos]==0)
                    continue;
                canvas.drawPoint(x+xtong, y +ytong+nzero, p);
            }
        // Puts the painted bitmap on the view so the drawn glyph appears.
        imageView.setImageBitmap(mBitmap);

    }
}
