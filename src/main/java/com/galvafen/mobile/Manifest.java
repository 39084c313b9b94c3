/*
 * Holds two permission name strings as public constants inside a nested permission class.
 */
package com.galvafen.mobile;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        public static final String JPUSH_MESSAGE="com.galvafen.mobile.permission.JPUSH_MESSAGE";
    }
}
