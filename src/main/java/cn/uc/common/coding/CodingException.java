package cn.uc.common.coding;

import java.io.IOException;

/**
 * Extends IOException, so callers that catch IOException also receive coding failures.
 */
public class CodingException extends IOException {
	private static final long serialVersionUID = -7301226692584707199L;
	/** Constructs a CodingException with the specified message. */
	public CodingException(String msg) {
		super(msg);
	}
}
