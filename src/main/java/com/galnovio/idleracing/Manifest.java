/*
 * Declares the custom broadcast permission string constant for this application package.
 */
package com.galnovio.idleracing;

public final class Manifest {
    public static final class permission {
      public static final java.lang.String KW_SDK_BROADCAST="com.galnovio.idleracing.permission.KW_SDK_BROADCAST";
    }
}
