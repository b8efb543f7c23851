/*
 * Holds the app-specific permission name used for receiving GCM messages.
 */
package com.selrelia;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.selrelia.permission.C2D_MESSAGE";
    }
}
