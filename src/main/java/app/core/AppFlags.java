package app.core;

public class AppFlags {

	/**
	 * Static and unsynchronized; it stays false until some code assigns it.
	 */
	public static boolean enabled;

}
