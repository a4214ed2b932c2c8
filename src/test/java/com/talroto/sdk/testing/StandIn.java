package com.talroto.sdk.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.http.api.client.FTHttpClient;
import com.talroto.stub.server.StandInServer;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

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
        // A wall-clock deadline, because idle() does not move the looper's fake clock and answers
        // come from real threads.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // A short sleep gives background threads time without busy spinning.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Sends a request of the SDK's HttpManager and waits for its answer (a failure as its code and
     * message).
     */
    public static ResponseData answer(Consumer<FTHttpClient.OpenCallBack> request) {
        // A one-element array, so the anonymous callback can write the result.
        ResponseData[] answer = {null};
        request.accept(new FTHttpClient.OpenCallBack() {
            @Override
            public void onSuccess(ResponseData data) {
                answer[0] = data;
            }

            @Override
            public void onFail(int code, String msg) {
                // A failure becomes a ResponseData with an empty last field. Being non-null, it
                // also ends the wait.
                answer[0] = new ResponseData(code, msg, "");
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }
}
