/*
 * Serializable response holding a list of text entries and a list of picture entries, plus status
 * codes and counters. utype and currdots are private and exposed only through their getters.
 */
package com.eldero.renjian.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class TableData implements Serializable{
    public String msg;
    public int code;
    public int ucode;
    private int utype;
    private int currdots;
    public int curInd;
    
    public int getCurrdots() {
		return currdots;
	}
    public int getUtype() {
    	return utype;
    }
    
    /**
     * This and PicBean are non-static inner classes, so serialising one also serialises the
     * enclosing TableData it refers to.
     */
    public class TableBean implements Serializable{
    	public int clearCnt = 9999;
    	public String contentType = "";//当前内容类型
        public String post_title;
        public String url;
        public String ver;
        public String post_excerpt;
    }

    public ArrayList<TableBean> result;
    public ArrayList<PicBean> pics;

    public class PicBean implements Serializable{
        public String gfName;
        public String gfContent;
        public String len;
        public String ver;
    }
}
