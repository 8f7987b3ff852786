/*
 * Checks CountdownTimer against the main looper's shadow clock: a started timer calls its listener
 * once its seconds have passed, time spent paused does not count, and cancel stops it from firing
 * at all.
 */
package com.lanrivio.timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The page and program timers of the playback: a timer fires once, pause holds the rest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountdownTimerTest {

    @Test
    public void firesAfterTheDelayAndPauseKeepsTheRemainingTime() {
        AtomicInteger fired = new AtomicInteger();
        CountdownTimer timer = new CountdownTimer();
        timer.setListener(fired::incrementAndGet);
        timer.startTimer(10);

        // With a 10 s timer, 4 s pass before the pause and the 30 s while paused do not count, so
        // after resume 5 s more make 9 s and nothing fires; 2 s more make 11 s and the listener
        // fires exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        timer.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(0, fired.get());

        timer.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, fired.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, fired.get());
    }

    @Test
    public void cancelSilencesTheTimer() {
        AtomicInteger fired = new AtomicInteger();
        // The timer is cancelled before the looper runs at all, so no time has passed when cancel
        // is called.
        CountdownTimer timer = new CountdownTimer(false, 3, fired::incrementAndGet);
        timer.startTimer(3);
        timer.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, fired.get());
    }
}
