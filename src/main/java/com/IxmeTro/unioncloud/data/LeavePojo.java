/*
 * A leave type's code and name, as text.
 */
package com.IxmeTro.unioncloud.data;

/**
 * A leave type.
 */
public class LeavePojo {

    /**
     * The getters and setters write the field prefix capitalised, as LTypeCode and LTypeName.
     */
    private String lTypeCode;
    private String lTypeName;

    public String getLTypeCode() {
        return lTypeCode;
    }

    public void setLTypeCode(String lTypeCode) {
        this.lTypeCode = lTypeCode;
    }

    public String getLTypeName() {
        return lTypeName;
    }

    public void setLTypeName(String lTypeName) {
        this.lTypeName = lTypeName;
    }
}
