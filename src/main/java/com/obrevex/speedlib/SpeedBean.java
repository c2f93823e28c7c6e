/*
 * Holds three on/off switches and two integer settings, built either from explicit values or from
 * a JSON object. The JSON constructor uses optBoolean and optInt, so missing keys become false and
 * 0.
 */
package com.obrevex.speedlib;

import org.json.JSONObject;

public class SpeedBean {

    public boolean engineOpen;
    public boolean dayTimeOpen;
    public boolean clockTimeOpen;
    /**
     * The default of 20 survives only through the three-argument constructor; the JSON constructor
     * overwrites it with 0 when the key is absent.
     */
    public int maxSpeed = 20;
    public int is_js = 0;

    public SpeedBean(boolean engineOpen, boolean dayTimeOpen, boolean clockTimeOpen) {
        this.engineOpen = engineOpen;
        this.dayTimeOpen = dayTimeOpen;
        this.clockTimeOpen = clockTimeOpen;
    }

    public SpeedBean(boolean engineOpen, boolean dayTimeOpen, boolean clockTimeOpen, int maxSpeed, int is_js) {
        this.engineOpen = engineOpen;
        this.dayTimeOpen = dayTimeOpen;
        this.clockTimeOpen = clockTimeOpen;
        this.maxSpeed = maxSpeed;
        this.is_js = is_js;
    }

    public SpeedBean(JSONObject jsonObject) {
        this.engineOpen = jsonObject.optBoolean("engineOpen");
        this.dayTimeOpen = jsonObject.optBoolean("dayTimeOpen");
        this.clockTimeOpen = jsonObject.optBoolean("clockTimeOpen");
        this.maxSpeed = jsonObject.optInt("maxSpeed");
        this.is_js = jsonObject.optInt("is_js");
    }
}
