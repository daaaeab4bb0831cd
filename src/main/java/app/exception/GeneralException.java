/*
 * Checked exception whose text lives in the public message field; getMessage and toString both
 * return that field.
 */
package app.exception;

public class GeneralException extends Exception {

	public String message = "General Exception Occurred. Please try again later.";

	public GeneralException( String message ) {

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
