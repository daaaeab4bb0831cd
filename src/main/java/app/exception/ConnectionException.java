/*
 * IOException subtype that keeps its text in the public message field, returned by both getMessage
 * and toString.
 */
package app.exception;

import java.io.IOException;

public class ConnectionException extends IOException {

	public String message = "Connection could not be established. Please try again later.";

	public ConnectionException( String message ) {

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
