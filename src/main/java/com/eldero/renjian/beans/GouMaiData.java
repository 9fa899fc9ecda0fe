/*
 * Response wrapper: a code and msg, then a list of GouMaiBean entries.
 */
package com.eldero.renjian.beans;

import java.util.ArrayList;

public class GouMaiData {
    public int code;
    public String msg;
    public ArrayList<GouMaiBean> result;
}
