/*
 * A short employee record of name, card number and code, each as text with a getter and a setter.
 */
package com.IxmeTro.unioncloud.data;

/**
 * An employee in short.
 */
public class EmployeePojo {

    private String empName;
    /**
     * Card number and code are separate values, and nothing here checks that they belong to the
     * same person.
     */
    private String cardNo;
    private String empCode;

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

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }
}
