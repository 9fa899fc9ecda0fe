/*
 * Search response; each SearchBean pairs an aid with an order_name.
 */
package com.eldero.renjian.beans;

import java.util.ArrayList;

public class SearchData {
    public int code;
    public String msg;
    public ArrayList<SearchBean> result;

    public class SearchBean {
        public String aid;
        public String order_name;
    }
}
