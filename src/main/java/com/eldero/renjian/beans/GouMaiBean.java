/*
 * String fields for one entry in GouMaiData's result list.
 */
package com.eldero.renjian.beans;

public class GouMaiBean {
    public String id;
    public String post_name;
    public String post_price;
    public String post_dots;
}
