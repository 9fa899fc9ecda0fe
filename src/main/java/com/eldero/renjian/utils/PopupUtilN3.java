/*
 * Shows a message popup beneath an anchor view through a single shared instance, with a cancel
 * button and a go button, and dims the activity behind it. Each makePopupWindow call builds and
 * shows a fresh popup and hands back the instance for chaining setOnDissmissListener. When the
 * popup closes, the window alpha returns to 1, and the listener, if set, gets operFlag: 1 if the
 * go button closed the popup, 0 for any other way.
 */
package com.eldero.renjian.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldero.renjian.R;

public class PopupUtilN3 {
    private static PopupUtilN3 instance;
    private PopupWindow mPopupWindow;

    private PopupUtilN3() {
    }

    /**
     * The instance is made on the first call and reused after that. The private constructor leaves
     * no other way to obtain one.
     */
    public static PopupUtilN3 getInstance() {
        if (instance == null) {
            synchronized (PopupUtilN3.class) {
                if (instance == null) {
                    instance = new PopupUtilN3();
                }
            }
        }
        return instance;
    }

    private OnDissmissListener mListener;

    /**
     * Cleared to 0 each time a popup is made. Only the go button raises it to 1, just before
     * dismissing.
     */
    int operFlag = 0;
    String LogTag = "PopupUtilN3";

    /**
     * 显示popupwindow
     *
     * @param bgColor 背景颜色
     */
    public PopupUtilN3 makePopupWindow(final Context context, View anchor, View contentView, int bgColor) {
        DisplayMetrics ds = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(ds);
        int screenHeight = ds.heightPixels;
        operFlag = 0;
        mPopupWindow = new PopupWindow(context);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(bgColor));
        mPopupWindow.setWidth(anchor.getWidth());
        // Sized to the anchor's width and two thirds of the height left below it. A 2000-pixel
        // screen and an anchor bottom of 500 give 1500*2/3 = 1000 pixels.
        mPopupWindow.setHeight((screenHeight - anchor.getBottom()) * 2 / 3);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPopupWindow.setContentView(contentView);

        // 设置背景色
        final Activity act = (Activity) context;
        // The cast above requires an Activity as context. Dropping alpha to 0.5 dims its window,
        // and the dismiss listener sets it back to 1.
        WindowManager.LayoutParams params = act.getWindow().getAttributes();
        params.alpha = 0.5f;
        act.getWindow().setAttributes(params);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
                params.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(params);
                // Looked up when the popup closes, so a listener set after makePopupWindow still
                // receives the flag.
                if (mListener != null) {
                    mListener.dissmiss(operFlag);
                }
            }
        });
        // These ids must exist in contentView, or findViewById yields null. Any text already there
        // is overwritten with the fixed message.
        TextView txtMsg = (TextView) mPopupWindow.getContentView().findViewById(R.id.popconttxt);
        txtMsg.setText(R.string.pop_zanzhu_msg);

        Button button = (Button) mPopupWindow.getContentView().findViewById(R.id.btn_zanzhu_cancle);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LogUtil.i(LogTag, "btn_zanzhu_cancle  onclick..............................................");
                mPopupWindow.dismiss();
            }
        });

        Button btngo = (Button) mPopupWindow.getContentView().findViewById(R.id.btn_zanzhu_gofee);
        btngo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LogUtil.i(LogTag, "btn_zanzhu_gofee  onclick..............................................");
                operFlag = 1;
                try {
                    mPopupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The negative y offset lifts the popup 80 pixels, over the bottom of the anchor.
        mPopupWindow.showAsDropDown(anchor, 0, -80);
        return instance;
    }

    public void show(Context context, View view, int xInd, int yInd, int duration) {


    }

    /**
     * 消失监听
     */
    public interface OnDissmissListener {
        public void dissmiss(int operFlag);
    }

    public void setOnDissmissListener(OnDissmissListener listener) {
        mListener = listener;
    }
}
