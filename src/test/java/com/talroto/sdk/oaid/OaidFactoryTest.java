/*
 * Checks that the default OaidFactory, run under Robolectric, calls its listener exactly once with
 * non-empty oaid, vaid and aaid values.
 */
package com.talroto.sdk.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OaidFactoryTest {

    @Test
    public void initOaidHandsTheDeviceIdsToItsListener() {
        List<String[]> ids = new ArrayList<>();
        OaidListener listener = (oaid, vaid, aaid) -> ids.add(new String[]{oaid, vaid, aaid});
        // The count is checked right after this call, without waiting, so the listener must be
        // called before initOaid returns.
        OaidFactory.getDefault().initOaid(RuntimeEnvironment.getApplication(), listener);
        assertEquals(1, ids.size());
        for (String id : ids.get(0)) {
            assertFalse(id.isEmpty());
        }
    }
}
