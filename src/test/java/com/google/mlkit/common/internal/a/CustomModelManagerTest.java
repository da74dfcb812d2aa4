/*
 * Calls f_2, built on an i_2, the way its callers would, and waits on the Tasks it returns under
 * Robolectric. One test expects b() to fail with error code 12. The other expects c() on a model
 * named "labels-v1" to give false, a(model, new b_2()) to succeed, and c() then to give true.
 */
package com.google.mlkit.common.internal.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.tasks.Task;

import d.b.f.b.b.a;
import d.b.f.b.b.b_2;
import d.b.f.b.c.i_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The custom remote model manager, called as ML Kit's model manager calls it. */
@RunWith(RobolectricTestRunner.class)
public class CustomModelManagerTest {

    /**
     * Polls up to 200 times at 10 ms, about 2 s of real time, and idles the main looper each time
     * so callbacks posted there can complete the task. An unfinished task is still returned, and
     * getResult on it then throws IllegalStateException.
     */
    private static <T> Task<T> done(Task<T> task) throws InterruptedException {
        for (int i = 0; i < 200 && !task.isComplete(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return task;
    }

    @Test
    public void listingFailsWithCode12() throws Exception {
        Task<?> listing = done(new f_2(new i_2()).b());
        assertEquals(12, ((d.b.f.b.a) listing.getException()).getErrorCode());
    }

    @Test
    public void downloadHandsOverToTheModelManager() throws Exception {
        f_2 manager = new f_2(new i_2());
        a model = new a("labels-v1");
        assertFalse((Boolean) done(manager.c(model)).getResult());
        assertTrue(done(manager.a(model, new b_2())).isSuccessful());
        assertTrue((Boolean) done(manager.c(model)).getResult());
    }
}
