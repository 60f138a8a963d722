/*
 * Holds one permission-name string constant, nested as in an Android manifest class.
 */
package com.lorvimex.androidplugin.gdpradmob;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.bluehorn.firebasetest.permission.C2D_MESSAGE";
    }
}
