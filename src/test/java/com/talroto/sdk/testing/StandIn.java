package com.talroto.sdk.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.talroto.stub.server.StandInServer;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * Shared by the tests that talk to the stand-in server: start it (once; points Config at it),
 * an Activity to run the SDK in, and running the main looper until answers have arrived.
 */
public final class StandIn {

    public static StandInServer server() {
        return StandInServer.start();
    }

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs the main looper until done holds; fails after 10 s.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
