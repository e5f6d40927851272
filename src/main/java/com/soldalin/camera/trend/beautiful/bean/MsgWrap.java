/*
 * Holds one immutable message string, created only through the static factory getInstance.
 */
package com.soldalin.camera.trend.beautiful.bean;

public class MsgWrap {
    public static MsgWrap getInstance(String message) {
        return new MsgWrap(message);
    }

    public final String message;

    private MsgWrap(String message) {
        this.message = message;
    }
}
