/*
 * Order summary carried by both PayWData and PayZData.
 */
package com.eldero.renjian.beans;

public class OrderBaseInfo {
    public int orderId;
    public String orderCode;
    public String postPhone;
    public int dots;
}
