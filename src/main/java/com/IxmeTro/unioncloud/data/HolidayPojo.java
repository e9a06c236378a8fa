/*
 * A holiday's name and date, both as text with a getter and a setter.
 */
package com.IxmeTro.unioncloud.data;

/**
 * A holiday.
 */
public class HolidayPojo {

    private String holidayName;
    /**
     * The date is not parsed or checked here.
     */
    private String holidayDate;

    public String getHolidayName() {
        return holidayName;
    }

    public void setHolidayName(String holidayName) {
        this.holidayName = holidayName;
    }

    public String getHolidayDate() {
        return holidayDate;
    }

    public void setHolidayDate(String holidayDate) {
        this.holidayDate = holidayDate;
    }
}
