/*
 * A machine's number, IP address and branch, all as text, each with a getter and a setter.
 */
package com.IxmeTro.unioncloud.data;

/**
 * A registered machine.
 */
public class MachineListPojo {

    private String machineNo;
    /**
     * The address is a plain string, and no format check is done here.
     */
    private String machineIp;
    private String branch;

    public String getMachineNo() {
        return machineNo;
    }

    public void setMachineNo(String machineNo) {
        this.machineNo = machineNo;
    }

    public String getMachineIp() {
        return machineIp;
    }

    public void setMachineIp(String machineIp) {
        this.machineIp = machineIp;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }
}
