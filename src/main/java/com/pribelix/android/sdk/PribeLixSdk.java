package com.pribelix.android.sdk;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.pribelix.android.sdk.callbacks.BooleanCallback;
import com.pribelix.android.sdk.device.AppKeyValidator;
import com.pribelix.android.sdk.logging.SdkLog;

/**
 * The main OL SDK class. Exposes the major capabilities.
 */
@SuppressWarnings("unused")
abstract public class PribeLixSdk {

  protected static volatile PribeLixSdk instance;

  /**
   * Initialises the {@link PribeLixSdk} singleton.
   *
   * @param application the host application class.
   * @param options all the optional SDK initialisation settings.
   * @throws IllegalArgumentException this is thrown if {@code application} is null,
   *           or {@code options} is null or invalid.
   */
  public static PribeLixSdk init(Application application, SdkOptions options) {
    // The check is repeated under the class lock. Once an instance exists, later calls return it,
    // and their arguments are neither checked nor applied.
    if (instance == null) {
      synchronized (PribeLixSdk.class) {
        if (instance == null) {
          SdkLog.debug("PribeLix: Initialising SDK with options...");
          // The checks run in this order and the first failure throws. No instance is created on
          // failure, so init() can be called again.
          if (application == null) {
            throw new IllegalArgumentException("Application cannot be null.");
          }

          if (options == null) {
            throw new IllegalArgumentException("Options cannot be null.");
          }

          if (!AppKeyValidator.isValid(options.appKey)) {
            throw new IllegalArgumentException("App key was invalid - check log output for " +
                "more details.");
          }

          if (options.notificationActivity == null) {
            throw new IllegalArgumentException("Options.notificationActivity cannot be null.");
          }

          // -1 is the SdkOptions default, meaning the icon was never set.
          if (options.statusBarIcon == -1) {
            throw new IllegalArgumentException("Options.statusBarIcon must be set to a valid drawable resource.");
          }

          // instance is assigned only after the constructor returns. Any getInstance() call made
          // during construction on this thread still throws IllegalStateException.
          instance = new PribeLixSdkImpl(application, options);


        }
      }
    }
    return instance;
  }

  /**
   * Returns the {@link PribeLixSdk} singleton.
   *
   * @throws IllegalStateException this is thrown if {@link #init} has not been called yet.
   */
  public static synchronized PribeLixSdk getInstance() {
    // This holds the same class lock as the block in init().
    if (instance == null) {
      throw new IllegalStateException("Please initialise the PribeLix SDK with init() before getting the singleton.");
    }

    return instance;
  }

  public abstract void handleMessage(final RemoteMessage message);

  /**
   * Stores a user attribute.
   * @param key name of the attribute
   * @param value value of the attribute
   */
  abstract public void setUserAttribute(String key, String value);

  /**
   * Passes the given value to the device registrar.
   * @param eventName value to register
   * @param callback returns if sending was successful
   */
  abstract public void sendEvent(String eventName, BooleanCallback callback);

  abstract public void setUserId(String s);

  public abstract void handleIntent(final Intent data);
}
