/*
 * A branch name and address with getters only, and no method in the class sets them.
 */
package com.IxmeTro.unioncloud.data;

/**
 * A branch.
 */
public class BranchPojo {

    private String branchName;
    private String address;

    public String getBranchName() {
        return branchName;
    }

    public String getAddress() {
        return address;
    }
}
