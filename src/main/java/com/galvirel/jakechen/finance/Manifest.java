/*
 * Holds a permission name string as a constant.
 */
package com.galvirel.jakechen.finance;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.example.vendor.finance.permission.JPUSH_MESSAGE";
    }
}
