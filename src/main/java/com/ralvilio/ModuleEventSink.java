/*
 * Callbacks through which VelveTecEventListener reports results and failures back to
 * RalviLioModule.
 */
package com.ralvilio;

interface ModuleEventSink {
  void sendErrorEvent(int errorCode, String errorMessage);
  void geolocationSuccess(String jsonEventData);
}
