package cn.uc.common.util.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.beanutils.ConversionException;
import org.junit.Test;

public class DateConverterTest {

	@Test
	public void convertsDateText() throws Exception {
		DateConverter converter = new DateConverter();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-12"), converter.convert(Date.class, "2026-12-12"));
		assertNull(converter.convert(Date.class, " "));
		Date date = new Date();
		assertSame(date, converter.convert(Date.class, date));
		Date fallback = new Date(0);
		assertSame(fallback, new DateConverter(null, fallback, true).convert(Date.class, "not a date"));
	}

	@Test(expected = ConversionException.class)
	public void unparsableTextThrowsWithoutDefault() {
		new DateConverter(new SimpleDateFormat("yyyy-MM-dd"), null, false).convert(Date.class, "not a date");
	}
}
