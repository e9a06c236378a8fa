/*
 * Holds only a designation name, as text, with a getter and a setter.
 */
package com.IxmeTro.unioncloud.data;

/**
 * A designation.
 */
public class DesignationPojo {

    private String desName;

    public String getDesName() {
        return desName;
    }

    public void setDesName(String desName) {
        this.desName = desName;
    }
}
