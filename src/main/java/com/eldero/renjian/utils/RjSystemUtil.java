/*
 * Reports device facts: a short CPU family name taken from the device's ABI list, and system
 * property values read by reflection on android.os.SystemProperties.
 */
package com.eldero.renjian.utils;

import android.os.Build;

import java.lang.reflect.Method;

public class RjSystemUtil {

    /**
     * 芯片类型：arm32, arm64, x86_32, x86_64 (由系统的 ABI 得出)
     */
    public static String getCPUType() {
        // Only the first, most preferred ABI is used; for example "armeabi-v7a" starts with "arm"
        // but not "arm64" and gives "arm32", and unmatched ABIs come back unchanged.
        String abi = Build.SUPPORTED_ABIS[0];
        if (abi.startsWith("arm64")) {
            return "arm64";
        } else if (abi.startsWith("arm")) {
            return "arm32";
        } else if (abi.equals("x86_64")) {
            return "x86_64";
        } else if (abi.equals("x86")) {
            return "x86_32";
        }
        return abi;
    }

    /**
     * 读系统属性 (android.os.SystemProperties.get)，读不到时返回 def
     */
    public static String getSystemProperty(String key, String def) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
