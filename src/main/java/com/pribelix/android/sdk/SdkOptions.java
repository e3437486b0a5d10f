/*
 * Plain holder of public fields that init validates and PribeLixSdkImpl reads once at
 * construction. The int fields use -1 to mean unset, except notificationColor, whose unset value
 * is 0.
 */
package com.pribelix.android.sdk;

import android.app.Activity;
import android.content.Intent;

import com.pribelix.android.sdk.internal.notification.remote.NotificationCallback;

/**
 * Encapsulates all the available SDK options.
 */
@SuppressWarnings("unused")
public class SdkOptions {

  public String appKey;

  public String senderId;

  public String notificationChannelId;

  public Class<? extends Activity> notificationActivity;

  public int statusBarIcon = -1;

  public int statusBarIconApi19 = -1;

  public int notificationColor;

  public int notificationLayout = -1;

  public Intent launchIntent;

  public NotificationCallback notificationFactory;
}
