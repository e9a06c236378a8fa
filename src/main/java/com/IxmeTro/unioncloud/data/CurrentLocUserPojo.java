/*
 * Holds where and when an employee was seen, as text: a place label, coordinates, and a separate
 * date and time.
 */
package com.IxmeTro.unioncloud.data;

/**
 * A location point of an employee.
 */
public class CurrentLocUserPojo {

    /**
     * A place description kept apart from the coordinates, and nothing here keeps the two in
     * agreement.
     */
    private String location;
    private String empCode;
    private String empName;
    /**
     * Latitude and longitude are strings, so any conversion to numbers happens in the caller.
     */
    private String latitude;
    private String longitude;
    /**
     * Date and time are stored separately and never combined here.
     */
    private String date;
    private String time;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
