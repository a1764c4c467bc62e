package com.ds.walucky.utils;

public class Matchers {

    /** A mainland China mobile number: 11 digits starting with 13 to 19. */
    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
