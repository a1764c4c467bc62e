package com.ds.walucky.responsebean;

/** One row of the letter-chip history. */
public class FragmentsDetilBean {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
