package com.velvetec.client;

import java.util.List;

/**
 * Told which location settings are switched off; returns whether it has dealt with them.
 */
public interface DeviceConfigListener {
    boolean onDeviceConfigChanged(List<String> disabledSettings);
}
