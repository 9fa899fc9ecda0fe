/*
 * News list response; each NewsBean carries an id, a post_title and an smeta string.
 */
package com.eldero.renjian.beans;

import java.util.ArrayList;

public class NewsData {
    public int code;
    public String msg;
    public ArrayList<NewsBean> result;

    public class NewsBean {
        public String id;
        public String post_title;
        public String smeta;
    }
}
