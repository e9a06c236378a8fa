/*
 * An employee's code and name plus a tracker flag, all as text.
 */
package com.IxmeTro.unioncloud.data;

/**
 * The tracker state of an employee.
 */
public class GpsActiveEmpPojo {

    /**
     * The field is empcode with a lower-case c, and its accessors follow that spelling.
     */
    private String empcode;
    private String empName;
    /**
     * Kept as a string, so any yes or no meaning is decided by the code that reads it.
     */
    private String gpsActive;

    public String getEmpcode() {
        return empcode;
    }

    public void setEmpcode(String empcode) {
        this.empcode = empcode;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getGpsActive() {
        return gpsActive;
    }

    public void setGpsActive(String gpsActive) {
        this.gpsActive = gpsActive;
    }
}
