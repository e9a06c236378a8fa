/*
 * Holds one user's details as received, all kept as text and fixed after construction, since the
 * class has no setters.
 */
package com.IxmeTro.unioncloud.data;

/**
 * An access-control user: its card, validity period, week time zones and active flag ("1" active).
 */
public class AccessControlEmployee {

    private String empName;
    private String empId;
    private String cardno;
    /**
     * Stored, but it has no getter, so it cannot be read back through this class.
     */
    private String empCode;
    private String validitystart;
    private String validityend;
    /**
     * Four week time zone slots, each read through its own getter.
     */
    private String weekTimeZone;
    private String weektimeZone2;
    private String weektimeZone3;
    private String weektimeZone4;
    private String activeFlag;

    /**
     * The eleven strings must come in this order. UserValidity maps the XML tags EmpName, empid,
     * CardNo, EmpCode, Validitystart, Validityend, WeekTimeZone, weektimeZone2 to 4 and ActiveFlag
     * onto them one for one, and values are stored as given, null included.
     */
    public AccessControlEmployee(String empName, String empId, String cardno, String empCode, String validitystart,
                                 String validityend, String weekTimeZone, String weektimeZone2, String weektimeZone3,
                                 String weektimeZone4, String activeFlag) {
        this.empName = empName;
        this.empId = empId;
        this.cardno = cardno;
        this.empCode = empCode;
        this.validitystart = validitystart;
        this.validityend = validityend;
        this.weekTimeZone = weekTimeZone;
        this.weektimeZone2 = weektimeZone2;
        this.weektimeZone3 = weektimeZone3;
        this.weektimeZone4 = weektimeZone4;
        this.activeFlag = activeFlag;
    }

    public String getEmpName() {
        return empName;
    }

    public String getEmpId() {
        return empId;
    }

    public String getCardno() {
        return cardno;
    }

    public String getValiditystart() {
        return validitystart;
    }

    public String getValidityend() {
        return validityend;
    }

    public String getWeekTimeZone() {
        return weekTimeZone;
    }

    public String getWeektimeZone2() {
        return weektimeZone2;
    }

    public String getWeektimeZone3() {
        return weektimeZone3;
    }

    public String getWeektimeZone4() {
        return weektimeZone4;
    }

    public String getActiveFlag() {
        return activeFlag;
    }
}
