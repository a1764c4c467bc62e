/*
 * One coin reward row: an integer award amount and the message shown with it. An amount missing
 * from the reply stays 0.
 */
package com.ds.walucky.responsebean;

/** One coin reward row. */
public class MyWaCoinBean {
    private int awards;
    private String message;

    public int getAwards() {
        return awards;
    }

    public void setAwards(int awards) {
        this.awards = awards;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
