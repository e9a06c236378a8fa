/*
 * Holds one employee together with the names and ids of its company, branch, department, shift,
 * designation and office-time policy, all as text.
 */
package com.IxmeTro.unioncloud.data;

/**
 * An employee with its masters.
 */
public class EmployeeListPojoNew {

    /**
     * Id, name, card number and code are separate values, and nothing here keeps them consistent.
     */
    private String empId;
    private String empName;
    private String empCardNo;
    private String empCode;
    private String companyName;
    /**
     * Branch name, set separately from branchId, and nothing ties the two together.
     */
    private String branch;
    /**
     * branchId, departId, shiftId and officeTimePolicyId have setters but no getters, so once set
     * they cannot be read through this class.
     */
    private String branchId;
    private String departId;
    /**
     * Names keep their given spellings, dept_Name included, and the getters and setters follow
     * them exactly.
     */
    private String dept_Name;
    private String shiftId;
    /**
     * Shift code, set independently of shiftId.
     */
    private String shiftCode;
    private String designationName;
    private String officeTimePolicyId;
    /**
     * Read and written only as text, and the class does not interpret its value.
     */
    private String allownotificationElemnent;
    /**
     * Set separately from officeTimePolicyId, and nothing links the two.
     */
    private String officeTimePolicyame;

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpCardNo() {
        return empCardNo;
    }

    public void setEmpCardNo(String empCardNo) {
        this.empCardNo = empCardNo;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public String getDept_Name() {
        return dept_Name;
    }

    public void setDept_Name(String dept_Name) {
        this.dept_Name = dept_Name;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public String getShiftCode() {
        return shiftCode;
    }

    public void setShiftCode(String shiftCode) {
        this.shiftCode = shiftCode;
    }

    public String getDesignationName() {
        return designationName;
    }

    public void setDesignationName(String designationName) {
        this.designationName = designationName;
    }

    public void setOfficeTimePolicyId(String officeTimePolicyId) {
        this.officeTimePolicyId = officeTimePolicyId;
    }

    public String getAllownotificationElemnent() {
        return allownotificationElemnent;
    }

    public void setAllownotificationElemnent(String allownotificationElemnent) {
        this.allownotificationElemnent = allownotificationElemnent;
    }

    public String getOfficeTimePolicyame() {
        return officeTimePolicyame;
    }

    public void setOfficeTimePolicyame(String officeTimePolicyame) {
        this.officeTimePolicyame = officeTimePolicyame;
    }
}
