/*
 * Constant switches and preference defaults; WidgetUtils uses the last two when notification_flg
 * or alarm_type is unset.
 */
package com.draneren.chicle.ddayb.util;

public class FeatureFlags {

    // Feature flags and preference defaults.
    public static final Boolean FLAG_A = false;
    public static final Boolean FLAG_B = false;
    public static final Boolean FLAG_C = false;

    public static final Boolean NOTIFICATION_FLAG_DEFAULT = true;
    public static final Boolean ALARM_VIBRATE_DEFAULT = true;

}
