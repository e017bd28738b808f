/*
 * Payment fields that wxPay parses from page JSON with Gson.
 */
package com.alvazo.npclib.www.model;

import java.io.Serializable;

public class PayResponse implements Serializable {
    public String monye;
    public String monye_num;
    public String monye_free;
    public int index;
}
