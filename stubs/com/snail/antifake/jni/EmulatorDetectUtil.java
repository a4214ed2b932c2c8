// Stand-in for the emulator check of the antifake library (a device check): the device is not
// an emulator unless the system property talroto.stub.emulator is "true".
package com.snail.antifake.jni;

public class EmulatorDetectUtil {
    public static boolean isEmulator() {
        return Boolean.getBoolean("talroto.stub.emulator");
    }
}
