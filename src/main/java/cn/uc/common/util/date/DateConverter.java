/*
 * Converts BeanUtils property values to java.util.Date: Date values pass through, strings are
 * parsed with the configured pattern, and null or unparseable input yields defaultValue when
 * useDefault is set, otherwise a ConversionException.
 */
package cn.uc.common.util.date;

import cn.uc.common.util.BlankUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.Converter;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * date 格式转换
 */
public class DateConverter implements Converter {

	private static final Log logger = LogFactory.getLog(DateConverter.class);

	/**
	 * Defaults to a shared instance from DateUtil; SimpleDateFormat is not thread-safe, so
	 * convert parses with a copy of it.
	 */
	private SimpleDateFormat format = DateUtil.formatInstance_DefaultDate;

	/**
	 * Both the no-arg and pattern constructors set this to null with useDefault true, so failures
	 * there return null.
	 */
	private final Object defaultValue;
	private final boolean useDefault;

	/**
	 * 使用默认的格式化object
	 */
	public DateConverter() {
		this.defaultValue = null;
		this.useDefault = true;
	}

	/**
	 * 使用默认的格式化object,传入自定义的格式字符串
	 */
	public DateConverter(String formatPattern) {
		this.defaultValue = null;
		this.useDefault = true;
		// A blank pattern keeps the shared default format; an invalid one makes the
		// SimpleDateFormat constructor throw IllegalArgumentException.
		if (!BlankUtil.isBlank(formatPattern)) {
			this.format = new SimpleDateFormat(formatPattern);
		}
	}

	/**
	 * @param format
	 *            null or configured SimpleDateFormat
	 * @param defaultValue
	 *            null 默认值
	 * @param useDefault
	 *            true
	 */
	public DateConverter(SimpleDateFormat format, Object defaultValue,
			boolean useDefault) {

		if (format != null)
			this.format = format;
		else
			logger.warn("SimpleDateFormat object is null!");

		this.defaultValue = defaultValue;
		this.useDefault = useDefault;

	}

	@SuppressWarnings("unchecked")
	public Object convert(Class type, Object value) {
		if (value == null) {
			if (this.useDefault)
				return defaultValue;

			throw new ConversionException("No value specified");
		} else if (value instanceof Date) {
			return value;
		}

		try {
			// A non-String value fails this cast, and the ClassCastException is handled below like
			// a parse failure.
			String dateStr = (String) value;
			// Blank text gives null even when useDefault is false, so it never reaches the
			// ConversionException path.
			if (BlankUtil.isBlank(dateStr))
				return null;
			return ((SimpleDateFormat) format.clone()).parse(dateStr);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			if (useDefault)
				return defaultValue;

			throw new ConversionException(e);
		}
	}

}
