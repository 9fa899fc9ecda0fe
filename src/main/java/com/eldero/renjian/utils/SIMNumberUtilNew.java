/*
 * Reads SIM and device identifiers from the telephony system. getPhoneImsiNum looks up the
 * subscription ids for slots 0 and 1 in the telephony siminfo content provider, then calls
 * TelephonyManager.getSubscriberId(int) through reflection for each id it found. getSimIccId reads
 * ICCIDs from SubscriptionManager on API 22 and later. getSubId performs the same
 * slot-to-subscription query that getPhoneImsiNum repeats inline. Results for two cards are joined
 * with a comma.
 */
package com.eldero.renjian.utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;

public class SIMNumberUtilNew {

    /**
     * Android双卡获取IMSI或者IMEI
     */
    public static String getPhoneImsiNum(Context mContext) {
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Class clazz = tm.getClass();
                // getMethod throws NoSuchMethodException when the platform lacks this overload;
                // the catch below turns that into a null result.
                Method method = clazz.getMethod("getSubscriberId", new Class[]{int.class});
                ContentResolver contentResolver = mContext.getContentResolver();
                // The sim_id column holds the slot index, so this selects the row for slot 0 and
                // reads its subscription _id.
                Cursor cursor = contentResolver.query(Uri.parse("content://telephony/siminfo"), new String[]{"_id"}, "sim_id = ?", new String[]{"0"}, null);
                int subId1 = -1;
                int subId2 = -1;
                if (cursor != null && cursor.moveToFirst()) {
                    subId1 = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    Log.d("PhoneUtil", "subId1:"+subId1);
                }
                if (cursor != null) cursor.close();
                Cursor cursor2 = contentResolver.query(Uri.parse("content://telephony/siminfo"), new String[]{"_id"}, "sim_id = ?", new String[]{"1"}, null);
                if (cursor2 != null && cursor2.moveToFirst()) {
                    subId2 = cursor2.getInt(cursor2.getColumnIndexOrThrow("_id"));
                    Log.d("PhoneUtil", "subId2:"+subId2);
                }
                if (cursor2 != null) cursor2.close();
                String imsi1 = null;
                // A subId of -1 means no row was found, so the reflective call is skipped and that
                // IMSI stays null.
                if (subId1 > 0) {
                    imsi1 = (String)method.invoke(tm, subId1);
                }
                String imsi2 = null;
                if (subId2 > 0) {
                    imsi2 = (String)method.invoke(tm, subId2);
                }
                // Both present gives "imsi1,imsi2"; only imsi1 gives imsi1; otherwise imsi2 is
                // returned as is, which may be null or empty when neither slot yielded a value.
                if(!TextUtils.isEmpty(imsi1) && !TextUtils.isEmpty(imsi2)){
                    return imsi1 +","+ imsi2;
                }else if(!TextUtils.isEmpty(imsi1)){
                    return imsi1;
                }else {
                    return imsi2;
                }
            }
            // Below Lollipop no per-slot query is made and the single device id from
            // TelephonyManager is returned instead.
            return tm.getDeviceId();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据卡槽序号查询 subId，查不到返回 -1
     */
    public int getSubId(int simSlot, Context context) {
        Uri uri = Uri.parse("content://telephony/siminfo");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, new String[]{"_id", "sim_id"}, "sim_id = ?", new String[]{String.valueOf(simSlot)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("_id");
                int subId = cursor.getInt(columnIndex);
                if (cursor != null) {
                    cursor.close();
                }
                return subId;
            }
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            throw t;
        }

        return -1;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public static String getSimIccId(Context context) {
        // Before API 22 only one SIM serial is available, read directly from TelephonyManager.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP_MR1){
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getSimSerialNumber();
        }else {
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> subscribeList = subscriptionManager.getActiveSubscriptionInfoList();//API要求大于等于22
            int count = subscriptionManager.getActiveSubscriptionInfoCount();
            // With more than one active subscription, only the first two ICCIDs are joined. One
            // subscription returns its ICCID alone. Zero logs and falls through to "".
            if (count>0) {
                // 双卡
                if (count > 1) {
                    return subscribeList.get(0).getIccId()+","+subscribeList.get(1).getIccId();
                } else {// 单卡
                    // The loop returns on its first element, so it reads only the single entry.
                    for (SubscriptionInfo subscriptionInfo : subscribeList) {
                        return subscriptionInfo.getIccId();
                    }
                }
            }else {
                Log.d("PhoneUtil", "无SIM卡");
            }
            return "";
        }

    }


}
