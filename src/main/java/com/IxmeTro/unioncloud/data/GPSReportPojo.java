/*
 * Holds one GPS report row as text: the employee's code and name, a time and a place.
 */
package com.IxmeTro.unioncloud.data;

/**
 * One GPS punch of an employee.
 */
public class GPSReportPojo {

    private String empCode;
    private String employeeName;
    private String time;
    private String location;

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    /**
     * The getter is gettime with a lower-case t, unlike its setter setTime, so callers must use
     * this exact name.
     */
    public String gettime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Likewise, getlocation is paired with setLocation.
     */
    public String getlocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
