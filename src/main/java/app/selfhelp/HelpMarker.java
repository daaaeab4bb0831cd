package app.selfhelp;

/**
 * The row callbacks of the self-help screen (see SelfHelpClickHandler).
 */
public interface HelpMarker extends SelfHelpClickHandler {}
