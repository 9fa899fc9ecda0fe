/*
 * Response whose result is a plain list of strings.
 */
package com.eldero.renjian.beans;

import java.util.ArrayList;

public class NewDData {
    public int code;
    public String msg;
    public ArrayList<String> result;
}
