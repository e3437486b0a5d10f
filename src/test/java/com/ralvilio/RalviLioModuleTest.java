/*
 * Checks RalviLioModule as React Native sees it: its module name, its two event-name constants,
 * and that a malformed license passed to initializeClient yields exactly one failure event with
 * code 606. Events are captured by registering a lambda as the RCTDeviceEventEmitter, so each emit
 * is recorded as the event name followed by its data.
 */
package com.ralvilio;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RalviLioModuleTest {

    @Test
    public void loadsUnderItsNameWithBothEventNames() {
        // The context is built straight from Robolectric's application, with no bridge, which is
        // enough for the name and constants.
        RalviLioModule module = new RalviLioModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        assertEquals("RalviLio", module.getName());
        assertEquals("onGeolocationSuccess", module.getConstants().get("EVENT_GEOLOCATION_SUCCESS"));
        assertEquals("onGeolocationFailure", module.getConstants().get("EVENT_GEOLOCATION_FAILURE"));
    }

    @Test
    public void invalidLicenseFormatSendsFailure606() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        // The lambda acts as the emitter's emit method and stores "name data" strings in order.
        context.registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (name, data) -> events.add(name + " " + data));
        RalviLioModule module = new RalviLioModule(context);

        // The string has no dot-separated parts, so it fails the format check before any network
        // work.
        module.initializeClient("not a license");

        assertEquals(1, events.size());
        // The recorded data must begin with the ErrorCode entry, so a map that printed another key
        // first would fail this prefix check.
        assertEquals(true, events.get(0).startsWith("onGeolocationFailure {ErrorCode=606"));
    }
}
