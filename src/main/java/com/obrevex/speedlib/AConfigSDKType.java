/*
 * Holds a mutable static selector for the active callback SDK variant, defaulting to the first
 * constant.
 */
package com.obrevex.speedlib;

public class AConfigSDKType {

    /**
     * 1 - 01折回调sdk
     * 2 - 折扣神器回调sdk
     */
    public static int sdkType = 1;

    public static int sdkType_01zhe = 1;//01折sdk
    public static int sdkType_zksq = 2;//折扣神器sdk
}
