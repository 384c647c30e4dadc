/*
 * Package-private IOException subclass that carries no message or cause.
 */
package cn.uc.common.coding;

import java.io.IOException;

class StreamExhaustedException extends IOException {
	private static final long serialVersionUID = 4732534370324377340L;

	public StreamExhaustedException() {
	}
}
