/*
 * Adapts VelveTecClientListener callbacks onto a ModuleEventSink. A successful geolocation passes
 * its result string straight to geolocationSuccess. A failure is matched by error code: three
 * known errors map to the fixed codes 606, 611 and 615, IS_UPDATING_LOCATION is only logged, and
 * any other error is forwarded with its own code. In each forwarded case the event message is
 * resultData, not the error's message.
 */
package com.ralvilio;

import com.fullstory.instrumentation.InstrumentInjector;
import com.velvetec.client.VelveTecClientListener;

class VelveTecEventListener implements VelveTecClientListener {

  /**
   * Used only as the log tag, the same text as the module's LOG_TAG.
   */
  private final String moduleName = "RalviLioModule";
  private final ModuleEventSink eventSink;

  public VelveTecEventListener(ModuleEventSink eventSink) {
    this.eventSink = eventSink;
  }

  @Override
  public void onGeolocationAvailable(String resultData) {
    InstrumentInjector.log_d(moduleName, "Received data from onGeolocationAvailable: " + resultData);
    eventSink.geolocationSuccess(resultData);
  }

  @Override
  public void onGeolocationFailed(com.velvetec.client.Error error, String resultData) {
    // Compared by getCode rather than by reference, so any Error object carrying the same code
    // matches.
    if (error.getCode() == com.velvetec.client.Error.LICENSE_EXPIRED.getCode()) {
      InstrumentInjector.log_e(moduleName, "Geolocation failed, license has expired.: " + resultData + " - " + error.getMessage());
      eventSink.sendErrorEvent(606, resultData);
    }
    else if (error.getCode() == com.velvetec.client.Error.REQUEST_CANCELED.getCode()) {
      InstrumentInjector.log_e(moduleName, "Geolocation failed, request canceled. Please enable location services.: " + resultData + " - " + error.getMessage());
      eventSink.sendErrorEvent(611, resultData);
    }
    else if (error.getCode() == com.velvetec.client.Error.PERMISSIONS_NOT_GRANTED.getCode()) {
      InstrumentInjector.log_e(moduleName, "Geolocation failed, permissions not granted. Please grant permissions.: " + resultData + " - " + error.getMessage());
      eventSink.sendErrorEvent(615, resultData);
    }
    else if (error.getCode() == com.velvetec.client.Error.IS_UPDATING_LOCATION.getCode()) {
      InstrumentInjector.log_e(moduleName, "Geolocation is updating: " + resultData + " - " + error.getMessage());
    }
    else {
      InstrumentInjector.log_e(moduleName, resultData + " - " + error.getMessage());
      eventSink.sendErrorEvent(error.getCode(), resultData);
    }
  }
}
