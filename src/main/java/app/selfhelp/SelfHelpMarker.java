package app.selfhelp;

public interface SelfHelpMarker {
}
