package com.eldero.renjian.utils;

/**
 * 对话框工具类
 */
public class DialogUtil {
}
