/*
 * Checks CountDownBuilder's timing by advancing the Robolectric main looper's clock instead of
 * waiting in real time. With 3000 ms and a 1000 ms interval it ticks three times with falling
 * values and finishes once. Without an interval it ticks once at the start and still finishes
 * once.
 */
package com.pelbelia.main.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The order hall's countdown: ticks each interval, then finishes once. */
@RunWith(RobolectricTestRunner.class)
public class CountDownBuilderTest {
    @Test
    public void ticksEachIntervalThenFinishes() {
        List<Long> ticks = new ArrayList<>();
        int[] finished = {0};
        CountDownBuilder.create().setMillisInFuture(3000).setInterval(1000)
                .setTickListener(ticks::add).setFinishListener(() -> finished[0]++).start();
        // 5000 ms of looper time covers the whole 3000 ms run with room to spare, so a second
        // finish would be counted if one happened.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(3, ticks.size());
        // The tick values count down, so the first is larger than the third.
        assertTrue(ticks.get(0) > ticks.get(2));
        assertEquals(1, finished[0]);
    }

    @Test
    public void withoutIntervalTicksOnlyAtStart() {
        List<Long> ticks = new ArrayList<>();
        int[] finished = {0};
        CountDownBuilder.create().setMillisInFuture(5000)
                .setTickListener(ticks::add).setFinishListener(() -> finished[0]++).start();
        // 7000 ms goes well past the 5000 ms run, so any extra tick or finish would show in the
        // counts.
        ShadowLooper.idleMainLooper(7000, TimeUnit.MILLISECONDS);
        assertEquals(1, ticks.size());
        assertEquals(1, finished[0]);
    }
}
