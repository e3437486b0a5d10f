/*
 * React Native native module, registered as "RalviLio", that wraps a VelveTecClient for
 * geolocation. initializeClient creates the client and attaches a device-config listener and a
 * VelveTecEventListener. The other setters and requestGeolocation then act on that client.
 * Asynchronous results come back through the listener, which calls geolocationSuccess or
 * sendErrorEvent on this module. Exceptions thrown during a call are turned into failure events
 * with an integer code and a message. The event names are also published to JS through
 * getConstants.
 */
package com.ralvilio;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.fullstory.instrumentation.InstrumentInjector;
import com.velvetec.client.ClientDeviceConfigListenerNotFoundException;
import com.velvetec.client.DependenciesNotFoundException;
import com.velvetec.client.VelveTecClient;
import com.velvetec.client.GeolocationInProgressException;
import com.velvetec.client.InvalidLicenseFormatException;
import com.velvetec.client.IsUpdatingLocationException;
import com.velvetec.client.NetworkConnectionException;
import com.velvetec.client.PermissionNotGrantedException;

import java.util.HashMap;
import java.util.Map;

/**
 * Exposed to JS as "RalviLio". Results and errors reach JS only as device events, never as
 * return values or promises.
 */
public class RalviLioModule extends ReactContextBaseJavaModule implements ModuleEventSink {

  /**
   * Null until initializeClient runs; later initializeClient calls reuse this client instead of
   * creating another.
   */
  private VelveTecClient velveTecClient;
  private final String LOG_TAG = "RalviLioModule";
  /**
   * These two names are what JS subscribes to; getConstants exposes the same strings so both sides
   * agree.
   */
  private final String EVENT_GEOLOCATION_SUCCESS = "onGeolocationSuccess";
  private final String EVENT_GEOLOCATION_FAILURE = "onGeolocationFailure";
  private final ReactApplicationContext reactContext;

  public RalviLioModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  /**
   * sendErrorEvent uses this helper; geolocationSuccess emits through the same emitter directly.
   */
  private void sendEventWithName(String eventName, WritableMap params) {
      InstrumentInjector.log_d(LOG_TAG, "About to emit event: " + eventName);
      this.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
  }

  @Override
  public void geolocationSuccess(String jsonEventData) {
    WritableMap params = Arguments.createMap();
    // The JSON text is passed through unparsed under the GeolocationData key, so JS must parse it.
    params.putString("GeolocationData", jsonEventData);
    this.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_GEOLOCATION_SUCCESS, params);
  }

  @Override
  public Map<String, Object> getConstants() {
    final Map<String, Object> constants = new HashMap<>();
    constants.put("EVENT_GEOLOCATION_SUCCESS", EVENT_GEOLOCATION_SUCCESS);
    constants.put("EVENT_GEOLOCATION_FAILURE", EVENT_GEOLOCATION_FAILURE);
    return constants;
  }

  @ReactMethod
  public void initializeClient(String license) {
    try {
      InstrumentInjector.log_i(LOG_TAG, "RalviLio.initializeClient has been called ...");
      if (velveTecClient == null) velveTecClient = new VelveTecClient(this.reactContext);
      // The license is set before the listeners, so an invalid license jumps to the catch and
      // neither listener is attached on that call.
      velveTecClient.setLicense(license);
      velveTecClient.setDeviceConfigEventListener(list -> {
        InstrumentInjector.log_i(LOG_TAG, "VelveTec location services disabled : " + list.toString());
        return true;
      });
      // The module passes itself as the ModuleEventSink; this is how listener callbacks reach
      // geolocationSuccess and sendErrorEvent.
      velveTecClient.setEventListener(new VelveTecEventListener(this));
    } catch (InvalidLicenseFormatException e) {
      InstrumentInjector.log_e(LOG_TAG, "VelveTec license format is invalid.");
      sendErrorEvent(606, e.getLocalizedMessage());
      e.printStackTrace();
    } catch (DependenciesNotFoundException dependencyException) {
      InstrumentInjector.log_e(LOG_TAG, "VelveTec did not found its dependencies (Google Play Services).");
      sendErrorEvent(616, dependencyException.getLocalizedMessage());
      dependencyException.printStackTrace();
    } catch (Exception e) {
      InstrumentInjector.log_e(LOG_TAG, "Unexpected error: " + e.getMessage(), e);
      sendErrorEvent(100, "Unexpected error: " + e.getLocalizedMessage());
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void requestGeolocation(int requestCode) {
    try {
      InstrumentInjector.log_d(LOG_TAG, "Requesting geolocation from VelveTec ...");
      // The request code is passed through unchanged; results for it arrive later through
      // VelveTecEventListener, not here.
      velveTecClient.requestGeolocation(requestCode);
    } catch (DependenciesNotFoundException dependencyException) {
      InstrumentInjector.log_e(LOG_TAG, "VelveTec did not found its dependencies (Google Play Services).");
      sendErrorEvent(616, dependencyException.getLocalizedMessage());
      dependencyException.printStackTrace();
    } catch (InvalidLicenseFormatException e) {
      InstrumentInjector.log_e(LOG_TAG, "VelveTec license format is invalid.");
      sendErrorEvent(606, e.getLocalizedMessage());
      e.printStackTrace();
    } catch (NetworkConnectionException networkConnectionException) {
      InstrumentInjector.log_e(LOG_TAG, "VelveTec encountered an issue with network.");
      sendErrorEvent(602, networkConnectionException.getLocalizedMessage());
      networkConnectionException.printStackTrace();
    } catch (PermissionNotGrantedException locationPermissionException) {
      InstrumentInjector.log_e(LOG_TAG, "VelveTec has not been granted location permissions.");
      sendErrorEvent(615, locationPermissionException.getLocalizedMessage());
      locationPermissionException.printStackTrace();
    } catch (ClientDeviceConfigListenerNotFoundException deviceConfigErrorException) {
      InstrumentInjector.log_e(LOG_TAG, "VelveTec device config listener was not set.");
      sendErrorEvent(617, deviceConfigErrorException.getLocalizedMessage());
      deviceConfigErrorException.printStackTrace();
    } catch (IsUpdatingLocationException isUpdatingLocationException) {
      InstrumentInjector.log_e(LOG_TAG, "VelveTec geolocation is updating location.");
      isUpdatingLocationException.printStackTrace();
    } catch (GeolocationInProgressException geolocationInProgressException) {
      InstrumentInjector.log_e(LOG_TAG, "VelveTec geolocation request is already in progress.");
      sendErrorEvent(614, geolocationInProgressException.getLocalizedMessage());
      geolocationInProgressException.printStackTrace();
    } catch (Exception e) {
      InstrumentInjector.log_e(LOG_TAG, "Unexpected error: " + e.getMessage(), e);
      sendErrorEvent(100, "Unexpected error: " + e.getLocalizedMessage());
      e.printStackTrace();
    }
  }

  @Override
  public void sendErrorEvent(int errorCode, String errorMessage) {
    // ErrorCode is put as an int and ErrorMessage as a string; the message may be null when the
    // exception carries none.
    WritableMap params = Arguments.createMap();
    params.putInt("ErrorCode", errorCode);
    params.putString("ErrorMessage", errorMessage);
    InstrumentInjector.log_d(LOG_TAG, "About to emit error event: " + errorCode + " - " + errorMessage);
    sendEventWithName(EVENT_GEOLOCATION_FAILURE, params);
  }

  @ReactMethod
  public void setAdditionalFields(ReadableMap additionalFields) {
    // Puts every value, as text, into the client's custom fields; a number comes as a double, as
    // JavaScript has it. Putting a key that is already there replaces its value.
    Map<String, Object> values = additionalFields.toHashMap();
    // Keys come from the iterator and values from toHashMap; both read the same map, so every key
    // has an entry.
    ReadableMapKeySetIterator keySetIterator = additionalFields.keySetIterator();
    while (keySetIterator.hasNextKey()) {
      String key = keySetIterator.nextKey();
      // A nested map or array becomes the text of its Java form, e.g. {a=1.0}.
      velveTecClient.getCustomFields().put(key, String.valueOf(values.get(key)));
    }
  }

  @ReactMethod
  public void setGeolocationReason(String geolocationReason) {
    velveTecClient.setGeolocationReason(geolocationReason);
  }

  @ReactMethod
  public void setLicense(String license) {
    try {
      // Unlike initializeClient, this never creates a client, so before initialization the call
      // does nothing.
      if(velveTecClient != null) {
        velveTecClient.setLicense(license);
      }
    } catch (InvalidLicenseFormatException e) {
      InstrumentInjector.log_e(LOG_TAG, "VelveTec license format is invalid.");
      sendErrorEvent(606, e.getLocalizedMessage());
      e.printStackTrace();
    } catch (Exception e) {
      InstrumentInjector.log_e(LOG_TAG, "Unexpected error: " + e.getMessage(), e);
      sendErrorEvent(100, "Unexpected error: " + e.getLocalizedMessage());
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void setSafetyNetApiKey(String safetyNetApiKey) {
    // This setter and the ones after it forward directly with no exception handling, so anything
    // the client throws goes to the React Native bridge.
    velveTecClient.setSafetyNetApiKey(safetyNetApiKey);
  }

  @ReactMethod
  public void setUserId(String userId) {
    velveTecClient.setUserId(userId);
  }

  @ReactMethod
  public void setUserPhoneNumber(String phoneNumber) {
    velveTecClient.setUserPhoneNumber(phoneNumber);
  }

  @Override
  public String getName() {
    // JS looks the module up by this exact string, so changing it changes the NativeModules key.
    return "RalviLio";
  }
}
