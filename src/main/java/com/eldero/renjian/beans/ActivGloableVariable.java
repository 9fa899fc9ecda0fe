/*
 * Two static TextView slots that any class can set and read.
 */
package com.eldero.renjian.beans;

import android.widget.TextView;

public class ActivGloableVariable {
    public static TextView up;
    public static TextView down;
}
