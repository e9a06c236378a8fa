/*
 * Pairs a card number with the time it was punched, both kept as text and set through setters.
 */
package com.IxmeTro.unioncloud.data;

/**
 * One punch downloaded from a terminal.
 */
public class AttendancePojo {

    private String cardno;
    /**
     * Date and time in one string, stored unparsed.
     */
    private String punchDateTime;

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getPunchDateTime() {
        return punchDateTime;
    }

    public void setPunchDateTime(String punchDateTime) {
        this.punchDateTime = punchDateTime;
    }
}
