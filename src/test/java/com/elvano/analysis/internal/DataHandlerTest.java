/*
 * Robolectric test of the analysis log store's life cycle through the DataHandler singleton. Calls
 * made before init do no harm, init needs a context, saves land asynchronously, and queries return
 * pages of at most 30 rows, newest first, which delete removes. waitFor polls with 20 ms sleeps
 * for up to about four seconds.
 */
package com.elvano.analysis.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataHandlerTest {

	@Test
	public void storeRoundTrip() throws Exception {
		DataHandler handler = DataHandler.getInstance();
		// Before init, save is expected to store nothing, and queryDatas is expected to give null.
		handler.save(new InternalInfo());
		assertNull(handler.queryDatas());
		assertFalse(handler.init(null, false));
		assertTrue(handler.init(RuntimeEnvironment.getApplication(), false));
		// A second init still succeeds, whatever the flag, and the analysis_log database file
		// exists.
		assertTrue(handler.init(RuntimeEnvironment.getApplication(), true));
		assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("analysis_log").exists());
		assertFalse(handler.hasData());

		long before = System.currentTimeMillis();
		for (int i = 0; i < 35; i++) {
			handler.save(new InternalInfo());
		}
		// 35 rows are saved, but one query yields 30, the page size; the remaining 5 appear once
		// the first page is deleted.
		waitFor(() -> handler.queryDatas().size() == 30);
		List<InternalInfo> page = handler.queryDatas();
		assertEquals(30, page.size());
		for (int i = 1; i < page.size(); i++) {
			// Ids fall along the page, so the newest rows come first.
			assertTrue(page.get(i - 1).getId() > page.get(i).getId());
		}
		assertTrue(page.get(0).getCreateTime() >= before);

		handler.delete(page);
		waitFor(() -> handler.queryDatas().size() == 5);
		assertTrue(handler.hasData());
		handler.delete(handler.queryDatas());
		waitFor(() -> !handler.hasData());
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}
}
