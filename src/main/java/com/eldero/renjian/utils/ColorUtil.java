/*
 * Makes random RGB colours from one shared Random, with each channel drawn from 30 to 199 because
 * nextInt(170) yields 0 to 169.
 */
package com.eldero.renjian.utils;

import android.graphics.Color;

import java.util.Random;

public class ColorUtil {

    private static final Random random = new Random();

    /**
     * 随机的较深颜色 (白字可读)
     */
    public static int randomColor() {
        return Color.rgb(30 + random.nextInt(170), 30 + random.nextInt(170), 30 + random.nextInt(170));
    }
}
