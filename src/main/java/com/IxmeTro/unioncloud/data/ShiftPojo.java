/*
 * Carries a shift's code and its start and end times as plain strings. The setters store whatever
 * they are given, so the time format depends entirely on whoever fills the object.
 */
package com.IxmeTro.unioncloud.data;

/**
 * A shift.
 */
public class ShiftPojo {

    private String shiftCode;
    private String startTime;
    private String endTime;

    public String getShiftCode() {
        return shiftCode;
    }

    public void setShiftCode(String shiftCode) {
        this.shiftCode = shiftCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
