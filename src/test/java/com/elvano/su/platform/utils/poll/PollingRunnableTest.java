/*
 * Checks PollingRunnable's run-count limit, both through PollingManager scheduling and by calling
 * run directly. CountingTask counts execute calls and releases a latch when maxCountOver fires, so
 * tests wait on the limit rather than on timings.
 */
package com.elvano.su.platform.utils.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PollingRunnableTest {

	static class CountingTask extends PollingRunnable {
		final AtomicInteger executes = new AtomicInteger();
		final CountDownLatch over = new CountDownLatch(1);

		@Override
		public void execute() {
			executes.incrementAndGet();
		}

		@Override
		public void maxCountOver() {
			over.countDown();
		}
	}

	@Test
	public void managerRunsTaskUntilMaxCountThenRemovesIt() throws Exception {
		CountingTask task = new CountingTask();
		PollingManager.getInstance().addTask("poll", task, 5, 5);
		assertTrue(task.over.await(5, TimeUnit.SECONDS));
		// The pause gives any extra scheduled run time to happen, so the count check would catch a
		// task kept scheduled past its limit.
		Thread.sleep(50);
		assertEquals(5, task.executes.get());
	}

	@Test
	public void maxCountBoundaryAndUnlimitedAndStopped() {
		CountingTask limited = new CountingTask();
		limited.setName("limited");
		for (int i = 0; i < 5; i++) {
			limited.run();
		}
		assertEquals(5, limited.executes.get());
		// A fresh task executes five times without maxCountOver firing; the sixth run calls
		// maxCountOver instead of execute.
		assertEquals(1, limited.over.getCount());
		limited.run();
		assertEquals(5, limited.executes.get());
		assertEquals(0, limited.over.getCount());

		CountingTask unlimited = new CountingTask();
		// A max count of zero means no limit.
		unlimited.setMaxCount(0);
		for (int i = 0; i < 50; i++) {
			unlimited.run();
		}
		assertEquals(50, unlimited.executes.get());
		assertEquals(1, unlimited.over.getCount());
	}

	@Test
	public void stoppedTaskDoesNotExecuteUntilRestored() throws Exception {
		CountingTask task = new CountingTask();
		PollingManager.getInstance().addTask("stoppable", task, 5, 0);
		// A run can slip in before stopTask, so the baseline is read afterwards rather than
		// assumed to be zero.
		PollingManager.getInstance().stopTask("stoppable");
		int before = task.executes.get();
		Thread.sleep(60);
		assertEquals(before, task.executes.get());
		PollingManager.getInstance().restoreTask("stoppable");
		Thread.sleep(60);
		assertTrue(task.executes.get() > before);
		PollingManager.getInstance().removeTask("stoppable");
	}
}
