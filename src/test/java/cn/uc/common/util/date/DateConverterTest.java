/*
 * Checks that DateConverter parses yyyy-MM-dd text, turns blank text into null and passes a Date
 * through as the same instance. Unparsable text must give the configured default when asked to,
 * and otherwise throw ConversionException. One converter shared by eight threads must still return
 * the right dates.
 */
package cn.uc.common.util.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.beanutils.ConversionException;
import org.junit.Test;

public class DateConverterTest {

	@Test
	public void convertsDateText() throws Exception {
		DateConverter converter = new DateConverter();
		// The default pattern is yyyy-MM-dd, read in the local time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-12"), converter.convert(Date.class, "2026-12-12"));
		assertNull(converter.convert(Date.class, " "));
		Date date = new Date();
		assertSame(date, converter.convert(Date.class, date));
		Date fallback = new Date(0);
		// With true as the third argument, unparsable text returns the second argument, the very
		// same instance.
		assertSame(fallback, new DateConverter(null, fallback, true).convert(Date.class, "not a date"));
	}

	@Test
	public void convertsFromSeveralThreadsAtOnce() throws Exception {
		DateConverter converter = new DateConverter();
		ExecutorService pool = Executors.newFixedThreadPool(8);
		List<Future<Boolean>> results = new ArrayList<Future<Boolean>>();
		for (int t = 0; t < 8; t++) {
			// t=0 gives "2010-01-10" and t=7 gives "2017-08-17". Each thread has its own date, so
			// a parse mixed up between threads shows up as a wrong result.
			String text = "20" + (10 + t) + "-0" + (t + 1) + "-1" + t;
			Date expected = new SimpleDateFormat("yyyy-MM-dd").parse(text);
			results.add(pool.submit(() -> {
				for (int i = 0; i < 2000; i++) {
					// Any single mismatch over 2000 conversions fails that thread.
					if (!expected.equals(converter.convert(Date.class, text))) {
						return false;
					}
				}
				return true;
			}));
		}
		for (Future<Boolean> result : results) {
			// get rethrows an exception thrown inside a task, so errors surface here as well as
			// false results.
			assertTrue(result.get());
		}
		pool.shutdown();
	}

	@Test(expected = ConversionException.class)
	public void unparsableTextThrowsWithoutDefault() {
		// With false as the third argument and no default, unparsable text must throw.
		new DateConverter(new SimpleDateFormat("yyyy-MM-dd"), null, false).convert(Date.class, "not a date");
	}
}
