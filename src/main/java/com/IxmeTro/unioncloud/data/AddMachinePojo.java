/*
 * Three text fields with getters only. Nothing in this class assigns them, so they hold null
 * unless set from outside its methods.
 */
package com.IxmeTro.unioncloud.data;

/**
 * A machine.
 */
public class AddMachinePojo {

    private String machineNo;
    private String serialNo;
    private String machineType;

    public String getMachineNo() {
        return machineNo;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getMachineType() {
        return machineType;
    }
}
