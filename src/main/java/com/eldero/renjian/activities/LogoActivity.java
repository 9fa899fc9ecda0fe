/*
 * Splash screen that checks the device, asks for storage and phone-state permissions, and routes
 * to the guide or the main screen. A static block reads the CPU type when the class loads, sets
 * canRunFlag and loads the native library on supported chips. On Android M and later onCreate
 * checks permissions first, and the font file is moved only after every permission is granted;
 * older versions move it at once. initView then runs on a worker thread and sends a first launch
 * to SliderActivity after 3000 ms through mhandler, or opens MainActivity after at least about
 * 1800 ms. onStart stores the display DPI values in preferences each time the screen starts.
 */
package com.eldero.renjian.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.renjian.R;
import com.eldero.renjian.application.RenJianApplication;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.CommonUtils;
import com.eldero.renjian.utils.LogUtil;
import com.eldero.renjian.utils.PopupUtil;
import com.eldero.renjian.utils.RjSystemUtil;
import com.eldero.renjian.utils.SharedpreUtil;
import com.eldero.renjian.utils.ToastUtil;
import com.dalvanex.file.util.DealTtfUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 启动页 即logo页面
 *
 */
public class LogoActivity extends Activity {
    private static final int sleepTime = 5100;
    private static final int GO_MAIN = 100;
    private static final int GO_GUIDE = 101;
    /**
     * Delay in milliseconds before the guide screen on the first launch.
     */
    private static final int TIME = 3000;
    private static final int TIME1 = 1000;
    /**
     * 0: 可以运行 1: 芯片类型不支持 2: x86 64位，缺少必要的库函数
     */
    static int canRunFlag = 0;
    static String logTag = "LogoAct";
    private ImageView logo_image;
    private long start;
    /**
     * Holds the value returned by mvTtfToFitDir(1); it stays empty if that call throws
     * IOException.
     */
    String tffPathName = "";// 字体文件放置目录名
    private boolean toSettings = false;// 去设置页授权，返回时再检查权限

    /**
     * Created while the activity is built on the main thread, so GO_GUIDE and GO_MAIN are handled
     * on the main thread.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_GUIDE:
                    goGuide();
                    break;
                case GO_MAIN:
                    openMain();
                    break;
            }
        }
    };

    // 应用启动时检测芯片类型，不支持时不可运行本应用
    static {
        String cputype = RjSystemUtil.getCPUType();
        LogUtil.i(logTag, "cputype :" + cputype);
        // A type containing "arm" and ending in "32" or "64", or containing "x86" and ending in
        // "32", can run; a value such as "x86_64" contains "x86" and ends in "64", so it gets flag
        // 2.
        if ((cputype.contains("arm") && cputype.endsWith("32")) || (cputype.contains("arm") && cputype.endsWith("64")) ||
                (cputype.contains("x86") && cputype.endsWith("32"))
                ) {
            canRunFlag = 0;// 可以运行本应用
            // The library loads only in this branch, so on unsupported chips nothing native is
            // loaded and openMain refuses to start MainActivity.
            System.loadLibrary("euDZv9");
            LogUtil.i(logTag, " after load libs " +  " .so");
        } else if ((cputype.contains("x86") && cputype.endsWith("64"))) {
            canRunFlag = 2;
        } else {
            canRunFlag = 1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_logo);
        logo_image = (ImageView) findViewById(R.id.logo_image);
        start = System.currentTimeMillis();
        LogUtil.i(logTag, "onCreate : Build.VERSION.SDK_INT :" + Build.VERSION.SDK_INT);
        // Below M, permissions are granted at install time, so the font file is moved and routing
        // begins without any runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtil.i(logTag, "onCreate : quanxian ..chk");
            getPersimmions();
        } else {
            LogUtil.i(logTag, "onCreate : No quanxian ..chk");
            DealTtfUtil dealTtfUtil = new DealTtfUtil();

            try {
                tffPathName = dealTtfUtil.mvTtfToFitDir(1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            initView();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        countFontSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set only when the user chose to open the settings page, so permissions are checked again
        // on return from it, not on every resume.
        if (toSettings) {
            toSettings = false;
            getPersimmions();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            try {
                // 读写权限
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                // 读取电话状态权限
                if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.READ_PHONE_STATE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Request code 127 is not checked in the result callback; with nothing missing,
            // routing starts directly.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), 127);
            } else
                initView();
        }
    }

    //请求权限结果，对应【requestPermissions】第二参数列表
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One denied permission shows the dialog and stops routing; an empty result array skips
        // this loop and goes on as if every permission were granted.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                showLog();
                return;
            }
        }
        LogUtil.i(logTag, "quanxian yanzheng ....OK ttf deal start.. ");
        DealTtfUtil dealTtfUtil = new DealTtfUtil();
        try {
            tffPathName = dealTtfUtil.mvTtfToFitDir(1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtil.i(logTag, "quanxian yanzheng ....OK2 ttf deal End!. ");
        initView();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void showLog() {
        View inflate = View.inflate(RenJianApplication.getContext(), R.layout.popup_update, null);
        TextView update_des = (TextView) inflate.findViewById(R.id.update_des);
        TextView update_yes = (TextView) inflate.findViewById(R.id.update_yes);
        TextView update_no = (TextView) inflate.findViewById(R.id.update_no);
        update_des.setText(CommonUtils.getString(R.string.update_quanxian));
        // Sets toSettings before opening the app's system settings page so onResume asks for
        // permissions again when the user comes back.
        update_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupUtil.closePopup();
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                toSettings = true;
                startActivity(intent);
            }
        });
        // Declining closes the dialog and ends the splash screen without routing anywhere.
        update_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupUtil.closePopup();
                LogoActivity.this.finish();
            }
        });
        PopupUtil.showViewEvery(inflate, logo_image, Gravity.CENTER, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void openMain() {
        // Only flag 0 starts MainActivity; flags 1 and 2 show the chip from ro.product.cpu.abi,
        // wait 5000 ms and then finish.
        if (canRunFlag == 0) {
            startActivity(new Intent(LogoActivity.this, MainActivity.class));
        } else {
            String  cpuid =RjSystemUtil.getSystemProperty("ro.product.cpu.abi","");
            if( canRunFlag==1){
                ToastUtil.showToast("无法运行，暂不支持芯片类型："+ cpuid);
            }else{
                ToastUtil.showToast("无法运行，缺少必要的库函数，芯片："+ cpuid);
            }
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    private void initView() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getVersion();
                long end = System.currentTimeMillis();
                long diff = end - start;
                // The "FisrtStart" key stays 0 until the first launch sets it to 1, so the guide
                // appears only once per install.
                int fisrtStart = SharedpreUtil.getInt("FisrtStart", 0);
                if (fisrtStart == 0) {
                    SharedpreUtil.putInt("FisrtStart", 1);
                    mhandler.sendEmptyMessageDelayed(GO_GUIDE, TIME);
                } else {
                    // Pads the splash to about 1800 ms after onCreate: with 500 ms spent already,
                    // it sleeps 1300 ms; at 1800 ms or more it does not sleep.
                    long sleep = 1800 - diff;
                    if (sleep > 0) {
                        try {
                            Thread.sleep(sleep);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Called directly on this worker thread, not through mhandler.
                    openMain();
                }
            }
        }).start();
    }

    private void goGuide() {
        startActivity(new Intent(this, SliderActivity.class));
        finish();
    }

    private void countFontSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The shorter side of the screen is used as the width, so portrait and landscape give the
        // same values.
        if (height < width) {
            width = height;
        }
        // Both values are only logged: for a width of 1080, w1 is (1080 - 80) / 3 = 333 and w4 is
        // (1080 - 100) / 4 = 245.
        int w1 = (width - 80) / 3;
        int w4 = (width - 100) / 4;
        LogUtil.i(logTag, "width:" + width + " , height:" + height);
        LogUtil.i(logTag, "w1:" + w1 + " , w4:" + w4);
        float scale = this.getResources().getDisplayMetrics().density;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        LogUtil.i(logTag, "scale:" + scale + " , scaledDensity:" + scaledDensity + ", dm.densityDpi:" + dm.densityDpi);
        LogUtil.i(logTag, "xdpi:" + dm.xdpi);
        LogUtil.i(logTag, "ydpi:" + dm.ydpi);
        SharedpreUtil.putInt(KeyBean.SYS_DPI, dm.densityDpi);
        // xdpi and ydpi are floats, and the cast keeps only the integer part before they are
        // stored.
        SharedpreUtil.putInt(KeyBean.SYS_DPI_X, (int) dm.xdpi);
        SharedpreUtil.putInt(KeyBean.SYS_DPI_Y, (int) dm.ydpi);
    }

    private void getVersion() {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }
}
