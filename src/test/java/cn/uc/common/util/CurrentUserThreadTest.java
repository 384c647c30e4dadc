/*
 * Checks that the current user is kept per thread. A value set in one thread is unseen in another,
 * and setting it there leaves the first thread's value alone.
 */
package cn.uc.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CurrentUserThreadTest {

	@Test
	public void keepsOneLoginPerThread() throws Exception {
		CurrentUserThread.set("alice");
		final Object[] seen = new Object[2];
		Thread other = new Thread() {
			public void run() {
				seen[0] = CurrentUserThread.get();
				CurrentUserThread.set("bob");
				seen[1] = CurrentUserThread.get();
			}
		};
		other.start();
		// join also makes the other thread's writes to seen visible here.
		other.join();
		assertNull(seen[0]);
		assertEquals("bob", seen[1]);
		assertEquals("alice", CurrentUserThread.get());
	}

}
