/*
 * Holds a position and a size, plus a code zx that decides which dimension getWidthFit reports.
 */
package com.eldero.renjian.activities;

class hzLoc {
    int x;
    int y;
    int zx;
    public int width;
    public int hight;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public hzLoc(int x, int y, int width, int hight) {
        this.width = width;
        this.hight = hight;
        this.x = x;
        this.y = y;
    }

    /**
     * This form leaves width and hight at 0.
     */
    public hzLoc(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * zx 2 or 4 gives hight; 1, 3 and any other value, including the default 0, give width.
     */
    public int getWidthFit() {
        if (zx == 2 || zx == 4)
            return hight;
        else if (zx == 1 || zx == 3)
            return width;
        else return width;
    }
}
