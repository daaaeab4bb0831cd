package app.selfhelp;

/**
 * Declares no members, so implementing it adds no methods.
 */
public interface HelpMarker {}
