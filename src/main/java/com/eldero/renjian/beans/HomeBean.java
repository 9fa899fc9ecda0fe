/*
 * Pairs an int icon value with a name string.
 */
package com.eldero.renjian.beans;

public class HomeBean {
    public int icon;
    public String name;
}
