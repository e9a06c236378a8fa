/*
 * Holds one office-time policy as text: its name and three time values.
 */
package com.IxmeTro.unioncloud.data;

/**
 * An office-time policy.
 */
public class OfficeTimePojo {

    private String officeTimePolicyName;
    /**
     * Late and early hours are strings, so any parsing into hours or minutes is left to the code
     * that reads them.
     */
    private String lateHour;
    private String earlyHour;
    /**
     * Also text, with no unit recorded here.
     */
    private String presentDuration;

    public String getOfficeTimePolicyName() {
        return officeTimePolicyName;
    }

    public void setOfficeTimePolicyName(String officeTimePolicyName) {
        this.officeTimePolicyName = officeTimePolicyName;
    }

    public String getLateHour() {
        return lateHour;
    }

    public void setLateHour(String lateHour) {
        this.lateHour = lateHour;
    }

    public String getEarlyHour() {
        return earlyHour;
    }

    public void setEarlyHour(String earlyHour) {
        this.earlyHour = earlyHour;
    }

    public String getPresentDuration() {
        return presentDuration;
    }

    public void setPresentDuration(String presentDuration) {
        this.presentDuration = presentDuration;
    }
}
