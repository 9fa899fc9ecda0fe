/*
 * Builds every request URL as a static constant from one base address. BaseIp is resolved once,
 * when this class loads, so a property change made afterwards affects none of the constants below.
 * BasePath adds the index.php route prefix, and each endpoint then names a module after m= and an
 * action after a=.
 */
package com.eldero.renjian.beans;

public class HttpUrl {

	public static final String LocalIP = "http://localhost/";

	// 外网
    public static final String ProductCCIP = "http://app-host.example/";
    public static final String ProductIP = "http://app-host-cn.example/";
    //公网ip 对应外网; the system property renjian.baseIp points the app at another server
    public static final String BaseIp=System.getProperty("renjian.baseIp", "http://app-host.example/");
    /**
     * Ends with m= so each constant supplies the module and then &a= with the action; News, for
     * example, becomes BaseIp + index.php?g=App&m=News&a=newsDisplay.
     */
    public static final String BasePath=BaseIp+"index.php?g=App&m=";
    
    public static final String DOWN_PLATFORM = "tengx";//下载来源标识

    public static final String wenhuazixin=BasePath+"ZwhWenhuazixin&a=wenhuazixin";
    public static final String redu=BasePath+"ZwhWenhSpec&a=redu";
    public static final String reduChk=BasePath+"ZwhWenhSpec&a=reduChk";
    public static final String feichang=BasePath+"ZwhWenhSpec&a=feichang";
    /**
     * Tags the request with DOWN_PLATFORM as ss_ss; feeFinish below does the same.
     */
    public static final String SignUp=BasePath+"Appusers&a=register&ss_ss="+DOWN_PLATFORM;
    /**
     * This and yinsizhengce end with & so callers can append more query parameters directly.
     */
    public static final String yonghuxieyi=BasePath+"Appusers&a=yonghuxieyi&";
    public static final String yinsizhengce=BasePath+"Appusers&a=yinsizhengce&";
    public static final String GetCode=BasePath+"User&a=vercode";
    public static final String News=BasePath+"News&a=newsDisplay";
    public static final String NewsD=BasePath+"News&a=newsDetail";
    public static final String GetVerInfo=BasePath+"Set&a=verinfo";
    public static final String downloadapp=BasePath+"Set&a=downupdate";
    public static final String Version=BasePath+"Set&a=version";
    public static final String Point=BasePath+"Set&a=account";
    public static final String ShuoMing=BasePath+"Set&a=instruct";
    public static final String Logo=BasePath+"Set&a=startImage";

    public static final String GouMaiL=BasePath+"Goods&a=recharegeList";
    public static final String Pay=BasePath+"Goods&a=pay";
    public static final String feeFinish=BasePath+"Goods&a=payfinish&ss_ss="+DOWN_PLATFORM;//支付成功完成

    public static final String ErMa=BasePath+"Qrcode&a=qrcode";
    public static final String AllPayL=BasePath+"Article&a=orderArticlesDisplay";
    public static final String AllPayS=BasePath+"Article&a=searchOrderArticle";
    public static final String AllPayD=BasePath+"Article&a=orderArticleDetail";
    
    public static final String UpPay=BasePath+"Article&a=upOrderArticel";
    public static final String DownPay=BasePath+"Article&a=downOrderArticel";
    
    public static final String jiaguwen=BasePath+"ZwhJiaguwen&a=jiaguwen";
    /**
     * qhInfo and qhInfoPic end in hucode= and expect the caller to append that value; qhInfo
     * embeds KeyBean.APPVersionInt as huovv, read once when this class initialises, so later
     * reassignments are not reflected.
     */
    public static final String qhInfo = BasePath+"ZwhOrder&a=orderZwhContent&type=0&huovv="+KeyBean.APPVersionInt+"&hucode=";
    public static final String qhInfoPic = BasePath+"ZwhOrder&a=orderZwhPics&type=0&hucode=";
    public static final String wehCont =           BasePath+"ZwhWenh&a=WenhDetail";
    public static final String wehContMore =           BasePath+"ZwhWenh&a=WenhDetailMore";
    public static final String wehContSpec =           BasePath+"ZwhWenhSpec&a=WenhDetailSpec";
}
