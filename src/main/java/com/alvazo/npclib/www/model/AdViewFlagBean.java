/*
 * A JSON-saved flag marking that an ad was clicked on a date.
 */
package com.alvazo.npclib.www.model;

public class AdViewFlagBean {
    public String mDate;
    public boolean isOnClick;
}
