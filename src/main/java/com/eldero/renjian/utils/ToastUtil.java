/*
 * Shows toasts in three styles. showRandomToast and showGradToast share toast1 and replace its
 * view on each call with a new centered white-text TextView, offset by a small random amount.
 * showToast(String) reuses toast2 and only swaps its text. showToast(String, int) builds a fresh
 * LENGTH_LONG toast every call.
 */
package com.eldero.renjian.utils;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.renjian.application.RenJianApplication;

import java.util.Random;

/**
 * 土丝的工具类
 */
public class ToastUtil {
    private static Toast toast2;
    private static Toast toast1;
    private static Toast toastSpecLen;

    /**
     * 弹出土丝
     *
     */
    public static void showRandomToast(String text) {
        Random random = new Random();
        // Random offsets from 0 to 49 pixels shift each toast from the center, so repeated toasts
        // do not land in exactly the same spot.
        int x = random.nextInt(50);
        int y = random.nextInt(50);
        // Created once and then reused. The text given here is replaced by the custom view set
        // below.
        if (toast1 == null) {
            toast1 = Toast.makeText(RenJianApplication.getContext(), text, Toast.LENGTH_SHORT);
        }
        toast1.setGravity(Gravity.CENTER, x, y);
        // 设置土丝
        TextView textView = new TextView(RenJianApplication.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(20);
        // Converts 15dp to pixels for the screen density; at density 2.0 this gives a padding of
        // 30px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                RenJianApplication.getContext().getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(ColorUtil.randomColor());
        toast1.setView(textView);
        toast1.show();
    }

    /**
     * 弹出土丝
     *
     */
    public static void showGradToast(String text) {
        Random random = new Random();
        int x = random.nextInt(50);
        int y = random.nextInt(50);
        if (toast1 == null) {
            toast1 = Toast.makeText(RenJianApplication.getContext(), text, Toast.LENGTH_SHORT);
        }
        toast1.setGravity(Gravity.CENTER, x, y);
        // 设置土丝
        TextView textView = new TextView(RenJianApplication.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(20);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                RenJianApplication.getContext().getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        // A fixed opaque grey background, with alpha ff in the ARGB value.
        textView.setBackgroundColor(0xff666666);
        toast1.setView(textView);
        toast1.show();
    }

    /**
     * 弹出土丝
     *
     */
    public static void showToast(String text) {
        if (toast2 == null) {
            toast2 = Toast.makeText(RenJianApplication.getContext(), text, Toast.LENGTH_SHORT);
        } else {
            // Updating the existing toast's text, rather than making a new one, keeps rapid calls
            // from queueing a backlog of toasts.
            toast2.setText(text);
        }
        toast2.show();
    }

    /**
     * 弹出土丝 特殊长度
     */
    public static void showToast(String text,int length) {
        Toast toast = Toast.makeText(RenJianApplication.getContext(), text, Toast.LENGTH_LONG);
        toast.show();
    }

}
