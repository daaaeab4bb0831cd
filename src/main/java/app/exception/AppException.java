/*
 * Checked exception whose text lives in the public message field; getMessage and toString both
 * return that field.
 */
package app.exception;

public class AppException extends Exception {

	public String message = "We're sorry, but an error has occurred. Please try again.";

	public AppException( String message ) {

		super( message );
		this.message = message;

	}

	@Override
	public String getMessage() {

		return message;

	}

	@Override
	public String toString() {

		return message;

	}

}
