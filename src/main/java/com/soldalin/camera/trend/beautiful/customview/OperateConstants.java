/*
 * Integer codes for the four corners, numbered clockwise from top-left as 1 to 4.
 */
package com.soldalin.camera.trend.beautiful.customview;

public class OperateConstants {
    /**
     * 左上
     */
    public static final int LEFTTOP = 1;
    /**
     * 右上
     */
    public static final int RIGHTTOP = 2;
    /**
     * 右下
     */
    public static final int RIGHTBOTTOM = 3;
    /**
     * 左下
     */
    public static final int LEFTBOTTOM = 4;
}
