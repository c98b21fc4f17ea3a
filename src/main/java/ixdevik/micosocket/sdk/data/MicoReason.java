/*
 * Failure description given to send callbacks, with an integer code and a message; its setters
 * chain, as in new MicoReason().setCode(30003).setMessage(...).
 */
package ixdevik.micosocket.sdk.data;

public class MicoReason {
	private int code;

	public int getCode() {
		return this.code;
	}

	public MicoReason() {
	}

	public MicoReason(int code) {
		this.code = code;
	}

	public MicoReason setCode(int code) {
		this.code = code;
		return this;
	}

	private String message;

	public String getMessage() {
		// A null or empty message both come back as "", so callers never receive null.
		return message != null && message.length() > 0 ? message : "";
	}

	public MicoReason setMessage(String message) {
		this.message = message;
		return this;
	}
}
