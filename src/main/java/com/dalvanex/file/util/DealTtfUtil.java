/*
 * Copies font files bundled as app assets into a storage folder, remembers the chosen font path in
 * shared preferences, and loads text assets into a map. mvTtfToFitDir returns the stored path when
 * there is one. Otherwise it uses external storage when that is mounted with at least 3 MB free,
 * or app-internal storage through saveToAppFiles, copies each matching asset there and stores the
 * last copied path. readContentHz does not depend on the font path and fills a caller's map with
 * cleaned asset text.
 */
package com.dalvanex.file.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import c.e.ft01.FileUtilA;

import com.eldero.renjian.application.RenJianApplication;
import com.eldero.renjian.beans.KeyBean;
import com.eldero.renjian.utils.LogUtil;
import com.eldero.renjian.utils.SharedpreUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

public class DealTtfUtil {
    private Context contextIn =null;
    public DealTtfUtil(){
        contextIn= RenJianApplication.getContext();
    }
    public DealTtfUtil(Context contextInia){
        this.contextIn=contextInia;
    }

    public String mvTtfToFitDir(int fileN) throws IOException {
        // "-1" marks that no path has been stored yet; any other stored value is returned as it
        // stands.
        String tffPathName=SharedpreUtil.getString(KeyBean.TTF_PATH, "-1");
        String dirPath="";
        if(!tffPathName.equals("-1")){
            dirPath=tffPathName;
        }
        if(tffPathName.equals("-1")){
            String sdState = Environment.getExternalStorageState();
            LogUtil.i("mvTtfToFitDir: ", sdState+"--");
            if (sdState.equals(Environment.MEDIA_MOUNTED)){
                File sdDir=Environment.getExternalStorageDirectory();//获取跟目录
                StatFs stat = new StatFs(sdDir.getPath());
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                // Free space in whole megabytes, truncated: 700 available blocks of 4096 bytes
                // give 2,867,200 bytes, which is 2 MB, so the internal folder is chosen.
                long free= blockSize * availableBlocks / 1024 / 1024;
                //store App
                if (free<3) {
                    tffPathName=saveToAppFiles();
                }else {
                    File fontsDir=new File(sdDir.getPath()+"/zwh919/ttf");
                    if (!fontsDir.exists()) fontsDir.mkdirs();
                    LogUtil.i("mvTtfToFitDir2: ", fontsDir.getAbsolutePath()+"--"+fontsDir.exists());
                    String[] myAsTffNames=contextIn.getAssets().list("");
                    LogUtil.i("mvTtfToFitDir3: ", myAsTffNames.length+"--");
                    // Every asset whose name ends in ttf or tff is copied, and the path kept is
                    // the last one that copied successfully.
                    for (int i=0;i< myAsTffNames.length;i++){
                        LogUtil.i("mvTtfToFitDir4: ", myAsTffNames[i]+"--");
                        if (myAsTffNames[i].endsWith("ttf")||myAsTffNames[i].endsWith("tff")){
                            InputStream is = contextIn.getAssets().open(myAsTffNames[i]);
                            boolean isSucceedMv=new FileUtilA().copyStreamToFile(is,sdDir.getPath()+"/zwh919/ttf/"+myAsTffNames[i]);
                            LogUtil.i("mvTtfToFitDir45: ", isSucceedMv+"-");
                            if(isSucceedMv)tffPathName=sdDir.getPath()+"/zwh919/ttf/"+myAsTffNames[i];
                        }
                    }
                }
            }else{//无sd
                LogUtil.i("tffPathName: ", "saveToAppFiles...");
                tffPathName=saveToAppFiles();
            }
            // If no external copy succeeded, the value is still "-1", so the next call tries
            // again. An empty result from saveToAppFiles is not stored, so it is retried too.
            if (!tffPathName.equals("")) SharedpreUtil.putString(KeyBean.TTF_PATH, tffPathName );
        }
        LogUtil.i("mvTtfToFitDir4end: ", tffPathName+"--");
        return tffPathName;
    }

    private String isNeedUpdateLocalContent(){
        return null;
    }
    private String isNeedUpdateLocalContent(String tffPathName){
        return "-1";
    }



    /**
     * Copies only names ending in ttf into the internal ttf folder and returns the last
     * successfully copied path, or an empty string when none copied.
     */
    private String saveToAppFiles() throws IOException {
        String tffPathName="";
        File homeDir = contextIn.getFilesDir();
        LogUtil.i("tffPathName1: ", homeDir.getAbsolutePath());
        File fontsDir=new File(homeDir.getAbsolutePath() + "/ttf");
        if (!fontsDir.exists()){
            LogUtil.i("tffPathName2: ", fontsDir.getAbsolutePath());
            fontsDir.mkdirs();
        }
        LogUtil.i("tffPathName22: ", fontsDir.getAbsolutePath());
        String[] myAsTffNames5=contextIn.getAssets().list("");
        for (int i5=0;i5<myAsTffNames5.length;i5++){
            LogUtil.i("tffPathName3: ", myAsTffNames5[i5]);
            if (myAsTffNames5[i5].endsWith("ttf")){
                InputStream is5 = contextIn.getAssets().open(myAsTffNames5[i5]);
                boolean isSucceedMv5=new FileUtilA().copyStreamToFile(is5,homeDir.getAbsolutePath()+"/ttf/"+myAsTffNames5[i5]);
                LogUtil.i("tffPathName4: ", isSucceedMv5+"--");
                if(isSucceedMv5)tffPathName=homeDir.getAbsolutePath()+"/ttf/"+myAsTffNames5[i5];
            }
        }
        return tffPathName;
    }

    public void readContentHz(Map phContCache) throws IOException {
        String[] myYinCHzNames=contextIn.getAssets().list("");//会有文件夹
        Log.i("readContentHz", myYinCHzNames.length+"---------");
        for (int yCH=0;yCH<myYinCHzNames.length;yCH++){
            // Only asset names ending in contt are read.
            if (myYinCHzNames[yCH].endsWith("contt")){
                InputStream isContInd = contextIn.getAssets().open(myYinCHzNames[yCH]);
                BufferedReader reader = new BufferedReader(new InputStreamReader(isContInd));
                String line;
                StringBuffer contIndAll =new StringBuffer("");
                while ((line = reader.readLine()) != null) {
                    // Lines starting with # and blank lines are dropped, and the rest are trimmed
                    // and joined with no separator, so the lines " ab ", "#x" and "d" give "abd".
                    if(line.startsWith("#")||line.trim().equals("")) continue;
                    contIndAll.append(line.trim());
                }
                reader.close();
                Log.i("readContentHz", contIndAll.toString());
                String fleNameHz=myYinCHzNames[yCH];
                // The key is the file name before its first underscore, so "abc_1.contt" with the
                // text above stores "abc" and "abc_length" = 3; a name without "_" is used whole,
                // and a later file with the same prefix overwrites the earlier one.
                String contntHz=fleNameHz.split("_")[0];
                    Log.i("readContentHz", contntHz+": contInd--------");
                    phContCache.put(contntHz,contIndAll.toString());
                    phContCache.put(contntHz+"_length",contIndAll.toString().length());
            }
        }
    }
}
