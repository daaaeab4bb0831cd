/*
 * IOException subtype with only the implicit no-argument constructor, so getMessage and toString
 * return the field's fixed text.
 */
package app.exception;

import java.io.IOException;

public class NetworkException extends IOException {

	public String message = "Network could not be detected. Please try again later.";

	@Override
	public String getMessage() {

		return message;

	}

	@Override
	public String toString() {

		return message;

	}


}
