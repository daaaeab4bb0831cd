/*
 * Plays a video from the video_url extra in a VideoView with standard media controls, showing a
 * progress frame while it loads or buffers. onPrepared starts playback, toggles the frame from
 * buffering info events and points a MediaMetadataRetriever at the same URL. onPause records the
 * position and grabs the frame there. onRestart shows that frame as the view's background, seeks
 * back and resumes, and the background is cleared once rendering starts again. The retriever is
 * released in onDestroy, and the dialog callbacks use the same request codes as the PDF screen.
 */
package com.velrato.selfhelp.ui;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.velrato.common.activities.BaseActivity;
import com.velrato.common.activities.LandingActivity;
import com.optimum.lbsaopt.R;

import app.logging.DiagnosticLog;
import app.account.cache.ConfigHelper;

import java.util.HashMap;

public class VideoActivity extends BaseActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener {
    public VideoView videoView;

    /**
     * Playback position in milliseconds, saved in onPause; onRestart resumes only when it is above
     * zero.
     */
    public int resumePosition;
    /**
     * Created in onCreate, given its data source in onPrepared and released in onDestroy; onPause
     * reads frames from it in between.
     */
    public MediaMetadataRetriever metadataRetriever;
    public String videoUrl = null;
    public FrameLayout progressFrame;
    public static final String TAG = VideoActivity.class.getSimpleName();
    /**
     * Frame captured at the pause position; it keeps the last successful capture when a later one
     * returns null.
     */
    public Bitmap lastFrame;


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false lets VideoView show its error dialog; the spinner is hidden first.
        progressFrame.setVisibility(View.GONE);
        return false;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        try {
            mp.start();
            // Each handled event returns true; all other info codes fall through to false.
            mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {

                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            progressFrame.setVisibility(View.VISIBLE);
                            return true;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            progressFrame.setVisibility(View.GONE);
                            return true;
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            // Clears the saved-frame background set in onRestart once real frames
                            // are drawn again.
                            videoView.setBackground(null);
                            progressFrame.setVisibility(View.GONE);
                            return true;
                    }
                    return false;
                }
            });
            // Passed an empty header map; the retriever opens the URL on its own, separately from
            // the player.
            metadataRetriever.setDataSource(videoUrl, new HashMap<String, String>());
        }
        catch (Exception ex){
            // A failure in setDataSource leaves playback running with no frame for onPause.
            ex.printStackTrace();
        }
    }

    @Override
    public void onDialogCancel(DialogFragment dialog) {
    }

    @Override
    public void onDialogNeutral(DialogFragment dialog, int requestCode) {

    }

    @Override
    public void onDialogPositive(DialogFragment dialog, int requestCode) {
        if (requestCode == 111) {
            finish();
        } else if(requestCode == 112 || requestCode == 113){
            try {

                String upgradeURL = ConfigHelper.getErrorMessageOrDefault(
                        this,
                        ConfigHelper.UrlKey.URL_APP_UPGRADE_PLAYSTORE_URL,
                        "market://details?id=" + getPackageName());

                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                goToMarket.setData(Uri.parse(upgradeURL));
                startActivity(goToMarket);
            } catch (Exception e) {
                String errorMessage = "Error when Opening upgrade URL: "
                        + e.getMessage();
                DiagnosticLog.logError();
                finish();
            }
        }
        dialog.dismiss();
    }

    @Override
    public void onDialogNegative(DialogFragment dialog, int requestCode) {
        // 112 only closes, while 113 opens the landing screen first.
        dialog.dismiss();
        if(requestCode == 112){
            VideoActivity.this.finish();
        }else if(requestCode == 113){
            LandingActivity.start(getApplicationContext());
            VideoActivity.this.finish();
        }
    }
    @Override
    public void onBackPressed() {
      // Stops playback so the player is released before the activity finishes.
      if(videoView != null && videoView.isPlaying()) {
          videoView.stopPlayback();
      }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_help_video_lay);
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // getExtras is read without a null check, so the launching intent must carry the video_url
        // extra.
        videoUrl = getIntent().getExtras().getString("video_url");
        metadataRetriever = new MediaMetadataRetriever();
        videoView =  findViewById(R.id.tutorialvideoView);
        progressFrame= findViewById(R.id.search_progress_frame);
        progressFrame.setVisibility(View.VISIBLE);
        String videoUrlStr =videoUrl;
        DiagnosticLog.logEvent();
        Uri videoUri = Uri.parse(videoUrlStr);
        videoView.setVideoURI(videoUri);
        MediaController mc = new MediaController(VideoActivity.this);
        mc.setAnchorView(videoView);
        videoView.setMediaController(mc);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        // Start is requested here and again in onPrepared once the media is ready.
        videoView.start();
        progressFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumePosition = videoView.getCurrentPosition();
        videoView.pause();
        // getFrameAtTime takes microseconds, so a position of 12500 ms becomes 12,500,000. A null
        // result leaves the previous frame in place.
        Bitmap videoBitmap = metadataRetriever.getFrameAtTime(resumePosition * 1000L);
        if (videoBitmap != null) {
            lastFrame = videoBitmap;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // A position of zero means nothing has played yet, so nothing is restored here.
        if (videoView != null && resumePosition > 0) {
            // The saved frame covers the view while seeking. The spinner stays visible until a
            // rendering or buffering info event hides it.
            BitmapDrawable backGroundBitmapDrawble = new BitmapDrawable(lastFrame);
            videoView.setBackground(backGroundBitmapDrawble);
            progressFrame.setVisibility(View.VISIBLE);
            videoView.seekTo(resumePosition);
            videoView.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped so that a failure during release doesn't break teardown.
            metadataRetriever.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
