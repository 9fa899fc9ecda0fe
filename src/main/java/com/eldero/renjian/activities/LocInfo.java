/*
 * Holds a width, a height and a fixed-size array of hzLoc entries, four by default; a read at or
 * past the array's end returns entry 0.
 */
package com.eldero.renjian.activities;

class LocInfo{
	public int width;
	public int hight;
	hzLoc[] locArr ;
	
	public LocInfo(int itemNum) {
		locArr = new hzLoc[itemNum];
	}
	
	public LocInfo() {
		locArr = new hzLoc[4];
	}

	public hzLoc getLocInfo(int i) {
		if (i >= locArr.length) {
			return locArr[0];
		}
		return locArr[i];
	}
	public void setLocInfo(int position, int x, int y, int width, int hight) {
		this.locArr[position] = new hzLoc(x, y, width, hight);
	}
	
	public void setLocInfo(int position, hzLoc h) {
		this.locArr[position] = h;
	}
}
