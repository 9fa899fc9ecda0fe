/*
 * Mixes two kinds of static members: String constants used as preference key names, such as
 * Ziti_Color and Color read through SharedpreUtil, and mutable fields shared as process-wide
 * state. No field is final, so any class can reassign any of them, and values set at runtime last
 * only as long as the process.
 */
package com.eldero.renjian.beans;

import java.util.Map;

public class KeyBean {
    /**
     * Raw Map types: keys and values are unchecked, so readers must cast what they get.
     */
    public static Map kbCacheMap;//整体影藏缓存
    public static Map kbFavoMap;
    public static Map kbCacheMapXZ;//刑罚缓存
    public static int curCharInt;
    public static boolean isOver;//是否已经处理完
    public static String[] ggArr;
    public static int ggLen;
    public static String ggTypeStr;
    public static int ggTypeI;
    public static String NewTitle;
    public static String NewID;
    /**
     * Holds a value, 20, rather than a key name like most of its neighbours.
     */
    public static int Content_Ziti_InitSize = 20; //内容字体默认大小
    public static String Login = "loginstate";
    public static String Id = "user_id";
    public static String Token = "token";
    public static String Phone = "phone";
    /**
     * APPVersionInt is APPVersion with the dots removed, and it is the form HttpUrl.qhInfo embeds.
     */
    public static String APPVersion = "1.7.7";
    public static String APPVersionInt = "177";
    public static String WXId;
    public static String Ziti_Color = "ziti_color";
    public static String Color = "beijingcolor";
    public static String ContentZitiSize = "ContentZitiSize";
    public static String ContentLayStr = "center";
    public static String FavoZX_IND = "FavoZX_IND";
    public static String FavoZBJ_COLOR = "FavoZBJ_COLOR";//主界面背景色
    public static String NeiRong = "NeiRong";
    public static String NeiRongQueryStyle = "NeiRongQueryStyle";
    public static String HzContStr = "";
    public static String HzSize_Fit = "HzSize_Fit";
    public static String HzSize_P1 = "HzSize_P1";
    public static String HzSize_P4 = "HzSize_P4";
    public static String HzSize_P7 = "HzSize_P7";

    public static String dicmDir = "";

    public static String jiagwUrl = "";

    public static String SYS_DPI = "sys_dpi";
    public static String SYS_DPI_X = "sys_dpi_x";
    public static String SYS_DPI_Y = "sys_dpi_y";
    public static String TTF_PATH = "ttf_path";

    public static int LoaclJiaGW;

}
