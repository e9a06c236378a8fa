/*
 * Adds a leave value, kept as a string, to the row fields inherited from ReportPojo; the accessors
 * only store and return it.
 */
package com.IxmeTro.unioncloud.data;

/**
 * One employee's salary for a month: a report row (In1 present, Out1 absent, Status leave, weekly
 * off and holidays, HoursWorks net salary) with its days of leave.
 */
public class SalaryReportPojo extends ReportPojo {

    private String leave;

    public String getLeave() {
        return leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }
}
