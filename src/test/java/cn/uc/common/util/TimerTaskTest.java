/*
 * Checks that TimerTask calls the named method on a target with the given arguments. A task
 * scheduled with a date alone runs once and ends its timer. A task given a period repeats until
 * stop, after which it makes no more calls.
 */
package cn.uc.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class TimerTaskTest {

	public static class Target {
		/**
		 * Synchronized because the timer thread adds calls while the test thread reads them.
		 */
		public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

		public void hit(String arg) {
			calls.add(arg);
		}
	}

	@Test
	public void runsOnceOrPeriodicallyUntilStopped() throws Exception {
		Target once = new Target();
		TimerTask onceTask = new TimerTask(once, "hit", new Object[] { "a" });
		onceTask.schedule(new Date());
		Target periodic = new Target();
		TimerTask task = new TimerTask(periodic, "hit", new Object[] { "b" });
		// A 50 ms period over the 500 ms sleep gives roughly ten runs, and the check needs only
		// more than one.
		task.schedule(new Date(), 50L);
		Thread.sleep(500);
		task.stop();
		// Waiting lets any run already in progress finish before the count is taken.
		Thread.sleep(100);
		int runs = periodic.calls.size();
		assertTrue("periodic task ran " + runs + " times", runs > 1);
		// Four more periods with no new calls show that stop ended the repeats.
		Thread.sleep(200);
		assertEquals(runs, periodic.calls.size());
		assertEquals(Arrays.asList("a"), once.calls);
		try {
			// java.util.Timer throws IllegalStateException when asked to schedule after it was
			// cancelled, so this shows the one-run task ended its timer.
			onceTask.getTimer().schedule(new java.util.TimerTask() {
				public void run() {
				}
			}, 0);
			fail("the one-run task's timer was not ended");
		} catch (IllegalStateException expected) {
		}
	}
}
