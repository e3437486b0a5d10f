// Stand-in for the VelveTec client's hidden class loader (valueOf(char, int, int) returns classes
// whose names the code keeps from a reader). No decoder is written here: every call is refused.
package com.velvetec.client;

public final class values {
    private values() {
    }

    public static Object valueOf(char key, int length, int index) {
        throw new UnsupportedOperationException("The VelveTec hidden class table is not available.");
    }
}
