package com.qualarex.communication.isapi.upload;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The cloud upload's timers, driven by DmbUploadManager's one-second tick: ConcernTask's save
 * timer takes a person-count sample every SAVE_PEROID (5) seconds, as its report reads them back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseTimerTaskTest {

    @Test
    public void aFiveSecondTimerRunsEveryFifthTick() {
        AtomicInteger runs = new AtomicInteger();
        BaseTimerTask timer = new BaseTimerTask(5, runs::incrementAndGet);

        for (int tick = 0; tick < 60; tick++) {
            timer.taskCntAndExecutor();
        }

        assertEquals(12, runs.get());
    }
}
