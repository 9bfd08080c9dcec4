/*
 * Holds one signal-strength reading in three units; the constructor takes percent, asu, then dbm
 * rather than the field order, and StrengthUnit names those three units.
 */
package com.ixvonix.simmgr.event.bus;

public class SignalChangeEvent {
    int dbm;
    int percent;
    int asu;

    public SignalChangeEvent(int percent, int asu, int dbm) {
        this.dbm = dbm;
        this.percent = percent;
        this.asu = asu;
    }

    public int getDbm() {
        return dbm;
    }

    public int getPercent() {
        return percent;
    }

    public int getAsu() {
        return asu;
    }

    public enum StrengthUnit {
        ASU, DBM, PERCENT
    }
}
