/*
 * Holds only a department name, as text, with a getter and a setter.
 */
package com.IxmeTro.unioncloud.data;

/**
 * A department.
 */
public class DepartmentPojo {

    private String departmentName;

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }
}
