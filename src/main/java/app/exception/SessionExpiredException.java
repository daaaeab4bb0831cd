/*
 * Checked exception that keeps the field's fixed text with the no-argument constructor; the String
 * constructor replaces it for getMessage and toString.
 */
package app.exception;

public class SessionExpiredException extends Exception {

	public String message = "Application Session expired. Please try again later.";

	public SessionExpiredException() {

	}

	@Override
	public String getMessage() {

		return message;

	}

	@Override
	public String toString() {

		return message;

	}

	public SessionExpiredException( String message ) {

		super( message );
		this.message = message;

	}

}
