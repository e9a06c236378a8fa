/*
 * Holds one gate report row, every field as text that starts null and is filled one setter at a
 * time.
 */
package com.IxmeTro.unioncloud.data;

/**
 * One row of the gate access report.
 */
public class AccessReportPojo {

    private String empName;
    private String cardNo;
    /**
     * Kept as text, and no date parsing or format check happens here.
     */
    private String punchDate;
    private String inGateName;
    /**
     * Each time sits beside the gate it pairs with, inGateName with in and outGateName with out.
     */
    private String in;
    private String out;
    private String outGateName;
    /**
     * Stored as received, whatever value the report sends.
     */
    private String status;

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getPunchDate() {
        return punchDate;
    }

    public void setPunchDate(String punchDate) {
        this.punchDate = punchDate;
    }

    public String getInGateName() {
        return inGateName;
    }

    public void setInGateName(String inGateName) {
        this.inGateName = inGateName;
    }

    public String getIn() {
        return in;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public String getOut() {
        return out;
    }

    public void setOut(String out) {
        this.out = out;
    }

    public String getOutGateName() {
        return outGateName;
    }

    public void setOutGateName(String outGateName) {
        this.outGateName = outGateName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
