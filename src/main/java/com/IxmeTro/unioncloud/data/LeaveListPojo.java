/*
 * Holds a pending leave request as text: its row id, the employee's name and the leave period.
 */
package com.IxmeTro.unioncloud.data;

/**
 * A leave request waiting for approval.
 */
public class LeaveListPojo {

    /**
     * rwID is held as text, and getRwID and setRwID keep its spelling.
     */
    private String rwID;
    private String empName;
    /**
     * Both ends of the period are strings, and no order between them is checked.
     */
    private String fromDate;
    private String toDate;

    public String getRwID() {
        return rwID;
    }

    public void setRwID(String rwID) {
        this.rwID = rwID;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
