package com.gl.unityadsdk.adlibrary;

/**
 * 广告来源, the platform numbers that the game loads with
 */
public class AdConstants {
    public static final int GLADFromAdMob = 0;
    public static final int GLADFromFaceBook = 1;
    public static final int GLADFromIronSource = 6;
}
