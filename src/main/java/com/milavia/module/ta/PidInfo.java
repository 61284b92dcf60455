/*
 * Serializable placement id and base price, sent in bid requests and intent extras.
 */
package com.milavia.module.ta;

import java.io.Serializable;

public class PidInfo implements Serializable {

    public String pid;

    public double basePrice;

    public String getPid() {
        return pid;
    }
}
