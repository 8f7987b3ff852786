/*
 * Stand-in for the device's clock as seen by a thread that sleeps: a Robolectric shadow of
 * SystemClock over ShadowPausedSystemClock. Under the paused looper, SystemClock.sleep moves the
 * clock forward without waiting, so every thread that sleeps makes the device's time run ahead;
 * here it waits the real time and leaves the clock alone, which only the main looper's owner
 * advances (the launcher by the real time that passed, a test as it idles). Applied for every run
 * in src/test/resources/robolectric.properties.
 */
package device;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

@Implements(SystemClock.class)
public class SystemClockShadow extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        // As on the device: the whole time, interrupted or not, keeping the interrupt.
        long end = System.nanoTime() + millis * 1_000_000L;
        boolean interrupted = false;
        for (long left = millis; left > 0; left = (end - System.nanoTime() + 999_999) / 1_000_000) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
