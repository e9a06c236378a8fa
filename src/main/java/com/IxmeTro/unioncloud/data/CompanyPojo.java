/*
 * A name and an address as text, each settable and readable, with no field specific to branches.
 */
package com.IxmeTro.unioncloud.data;

/**
 * A company (also used for branches).
 */
public class CompanyPojo {

    private String companyName;
    /**
     * Free text, stored as given.
     */
    private String address;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
