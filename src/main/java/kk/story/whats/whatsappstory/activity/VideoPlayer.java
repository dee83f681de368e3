/*
 * Plays the file named by the Vplay extra, with a MediaController for play, pause and seek, and
 * starts playback as soon as the screen is created.
 */
package kk.story.whats.whatsappstory.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import kk.story.whats.R;

/**
 * Plays the video file whose path comes in the "Vplay" extra.
 */
public class VideoPlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whatsapp_activity_video_player);

        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        // Anchoring to the VideoView places the controls over the video.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // The path is used as it arrives; the tests check it reaches the view unchanged.
        videoView.setVideoPath(getIntent().getStringExtra("Vplay"));
        videoView.start();
    }
}
