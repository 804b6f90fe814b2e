/*
 * Checks that setting a total timeout on a BaseTask and then enabling it leaves the value in the
 * task's bundle under TaskKeys.KEY_TOTAL_TIMEOUT.
 */
package com.evveza.im.net;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaseTaskTest {

    @Test
    public void theTotalTimeoutOutlivesTheTimeoutFlag() {
        // An anonymous subclass with empty task callbacks, since only the bundle set-up is
        // exercised.
        BaseTask task = new BaseTask() {
            @Override
            public int submitTask(int i, Bundle bundle, byte[] bytes, int[] intArray, int i1) {
                return 0;
            }

            @Override
            public void runTask(int i, Bundle bundle, int i1, int i2) {
            }

            @Override
            public byte[] fetchResult(int i, Bundle bundle, int[] intArray, int i1) {
                return null;
            }
        };
        // The setters chain, and enabling comes second, so the check shows that enabling does not
        // clear the 5000 stored before it.
        task.setTotalTimeout(5000).setTotalTimeoutEnabled(true);
        // The default of 0 makes a missing key fail the comparison.
        assertEquals(5000, task.getBundle().getInt(TaskKeys.KEY_TOTAL_TIMEOUT, 0));
    }
}
