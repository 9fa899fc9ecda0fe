/*
 * Shows a drop-down popup that pages through a long string a few characters at a time, split into
 * short groups joined by spaces and line breaks. The first page is cut from the content argument
 * at two rows, and the two buttons step one four-row page back or forward through
 * KeyBean.HzContStr. All state is static: the current popup, its text view, and the two indices
 * that getSpecCont reads and moves. A shared eight-second CountDownTimer dismisses the popup
 * unless touches inside it keep restarting it.
 */
package com.eldero.renjian.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.renjian.R;
import com.eldero.renjian.beans.KeyBean;

public class PopupUtilCont {
    public static void showPopupWindowCont(Context context, View view, int xInd, int yInd,int tmpCInd,int  tmpDetCInd,String content) {
        View contentView =  null;

        contentView = View.inflate(context, R.layout.activity_pop_content, null);

        mPopupWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);



        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        ColorDrawable clearColor = new ColorDrawable(Color.TRANSPARENT);
        mPopupWindow.setBackgroundDrawable(clearColor);

        // These must be set before getSpecCont runs. tmpDetCInd is the index the first page ends
        // at, and tmpCInd equal to 4 shrinks groups from four characters to three.
        tmpDetContInd = tmpDetCInd;
        tmpContInd = tmpCInd;
        String strCont = getSpecCont(content, 2, 0);

        mTextView = (TextView)mPopupWindow.getContentView().findViewById(R.id.popcontid);
        mTextView.setText(strCont);

        Button button = (Button)mPopupWindow.getContentView().findViewById(R.id.btn_cont_huikan);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String strCont = getSpecCont(KeyBean.HzContStr, 4, 1);
                mTextView.setText(strCont);
            }
        });


        Button btnMore = (Button)mPopupWindow.getContentView().findViewById(R.id.btn_cont_more);
        btnMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String strCont = getSpecCont(KeyBean.HzContStr,4, 2);
                mTextView.setText(strCont);
            }
        });

        //设置popwindow点击窗口
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // An outside touch closes the popup at once. Any other touch restarts the full
                // countdown and returns false, so the buttons still get their clicks.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupWindow.dismiss();
                    return true;
                }
                timer.start();
                return false;
            }
        });

        // Once dismissed, the timer stops and the popup, its views and the activity are let go.
        final PopupWindow shown = mPopupWindow;
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A newer popup may already own the static fields, so only the popup that is still
                // current clears them and stops the timer.
                if (mPopupWindow == shown) {
                    timer.cancel();
                    mPopupWindow = null;
                    mTextView = null;
                }
            }
        });

        mPopupWindow.showAsDropDown(view, xInd, yInd);
        timer.start();
    }

    /**
     * Moves tmpDetContInd one page back (rowPart 1) or forward (rowPart 2), then cuts
     * contRowCnt*wordCH characters ending at it. With wordCH 4, contRowCnt 4 and an index of 40,
     * rowPart 2 makes it 56 and takes characters 41 to 56, while rowPart 1 makes it 24 and takes 9
     * to 24. A start past the end wraps to 1, and an end past the string is clamped to its last
     * index.
     */
    private static String getSpecCont(String strALLCont,int contRowCnt,int rowPart){
        String strCont = "";
        try
        {
            int allConLen = strALLCont.length();
            int wordCH = 4;
            if (tmpContInd == 4)
                wordCH = 3;

            if (rowPart == 1)
                tmpDetContInd -= (contRowCnt * wordCH) ;
            else if (rowPart == 2)
                tmpDetContInd += (contRowCnt * wordCH) ;

            int begInd = tmpDetContInd - (contRowCnt * wordCH) + 1;
            if (begInd < 0)
                begInd = 1;

            if (begInd >= allConLen)
            {
                begInd = 1;  //回到开始位置
                tmpDetContInd = 1;
            }
            int endInd = begInd + (contRowCnt * wordCH) - 1;
            tmpDetContInd = endInd;

            if(endInd >= allConLen)
            {
                endInd = allConLen - 1;
                tmpDetContInd = endInd;
            }

            String tmpCont = strALLCont.substring(begInd, endInd+1);

            // Groups 1, 3 and 5 end in a line break and the others in a space, so four full groups
            // make two lines of two groups. A short tail is added without a separator.
            for (int i=0;i<contRowCnt;i++)
            {
                int endIdx = (i+1)*wordCH;
                if (endIdx <= tmpCont.length())
                {
                    String strChar = " ";
                    if (i==1 || i==3 || i==5)
                        strChar = "\n";
                    strCont += tmpCont.substring(i*wordCH,  endIdx) +strChar ;
                }else{
                    strCont += tmpCont.substring(i*wordCH);
                }
            }
        } catch (Exception e) {

        }
        // An exception above, for example from a null text, skips the rest, and the method returns
        // what was built so far, possibly an empty string.
        return strCont;
    }

    /**
     * Declared above timer because static fields initialize in textual order. If it came after,
     * the timer would be built with 0.
     */
    private static int duraTime = 8000;

    /**
     * One timer serves every popup this class shows. Ticks are ignored, and only the finish acts.
     */
    private static CountDownTimer timer = new CountDownTimer(duraTime, 10) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            mPopupWindow.dismiss();
        }
    };


    private static PopupWindow mPopupWindow;
    private static TextView mTextView;
    private static int tmpContInd;
    private static int tmpDetContInd;

}
