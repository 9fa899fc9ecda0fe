/*
 * Payment response whose result is a single string, alongside the order summary.
 */
package com.eldero.renjian.beans;

public class PayZData {
    public int code;
    public String msg;
    public String result;
    public OrderBaseInfo orderInfo;
}
