/*
 * Holds Android permission names as string constants, grouped under the nested permission class,
 * so code can refer to them without repeating the literal text.
 */
package com.amazon.aca;

public final class Manifest {
  public static final class permission {
    public static final String CALL_AMAZON_DEVICE_INFORMATION_PROVIDER="com.amazon.identity.permission.CALL_AMAZON_DEVICE_INFORMATION_PROVIDER";

    public static final String READ_PRELOAD_DEVICE_INFO_PROVIDER="com.amazon.appmanager.preload.permission.READ_PRELOAD_DEVICE_INFO_PROVIDER";

    public static final String CAN_CALL_MAP_INFORMATION_PROVIDER="com.amazon.identity.permission.CAN_CALL_MAP_INFORMATION_PROVIDER";

    public static final String GET_HINTS="com.amazon.permission.cues.GET_HINTS";

    public static final String AUTH_SDK="com.amazon.identity.auth.device.perm.AUTH_SDK";

    public static final String GET_INSTA_HINTS="com.amazon.aca.permission.GET_INSTA_HINTS";

    /**
     * The constant name is only the final segment of the permission string; the field holds the
     * full dotted name.
     */
    public static final String changed="com.amazon.dcp.sso.permission.AmazonAccountPropertyService.property.changed";

  }
}
