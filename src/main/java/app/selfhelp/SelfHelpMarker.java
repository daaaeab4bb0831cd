/*
 * Declares one callback that receives two Uri values, named playVideo.
 */
package app.selfhelp;

public interface SelfHelpMarker {
    void playVideo(android.net.Uri uri, android.net.Uri vUri);
}
