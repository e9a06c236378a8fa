/*
 * Serializable holder for one machine's IP, serial number and type, set once by the constructor
 * and read through getters, so it can be passed as a Serializable extra.
 */
package com.IxmeTro.unioncloud.DeviceManagement;

import java.io.Serializable;

public class SingleMachineData implements Serializable {

    String ip;
    String serialNo;
    String type;

    public SingleMachineData(String String_IP, String String_SerialNo, String String_Type) {

        this.ip = String_IP;
        this.serialNo = String_SerialNo;
        this.type = String_Type;
    }

    public String getIp() {
        return ip;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getType() {
        return type;
    }
}
