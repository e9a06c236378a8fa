/*
 * Holds one employee's report row as text: code, name, first in and out, status and hours worked.
 */
package com.IxmeTro.unioncloud.data;

/**
 * One row of an attendance report.
 */
public class ReportPojo {

    private String empCode;
    private String employeeName;
    /**
     * in1 and out1 are the only in and out pair held, and each is set and read separately.
     */
    private String in1;
    private String out1;
    /**
     * Holds whatever status text the report sends, unchecked here.
     */
    private String status;
    /**
     * Stored as text, not computed from in1 and out1.
     */
    private String hoursWorks;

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

    public String getIn1() {
        return in1;
    }

    public void setIn1(String in1) {
        this.in1 = in1;
    }

    public String getOut1() {
        return out1;
    }

    public void setOut1(String out1) {
        this.out1 = out1;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHoursWorks() {
        return hoursWorks;
    }

    public void setHoursWorks(String hoursWorks) {
        this.hoursWorks = hoursWorks;
    }
}
