/*
 * True only for a non-null SpeedBean with is_js 1 and any of its three open flags set.
 */
package com.obrevex.speedlib;

public class SwitchUtils {

    public static boolean switchOn(SpeedBean sb){
        if (sb != null && (sb.clockTimeOpen || sb.dayTimeOpen || sb.engineOpen)  && sb.is_js == 1) {
           return true;
        }
        return false;
    }
}
