/*
 * Plays one video from the URL in the intent extra "videoUrl" in a VideoView with the standard
 * playback controls, starting as soon as the screen is set up.
 */
package com.xm_4399.baoxiaoyike.ui.videodetail;

import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import com.xm_4399.baoxiaoyike.R;
import com.xm_4399.baoxiaoyike.base.BaseActivity;

/**
 * Plays the URL that VideoBrowserActivity found in the page's video tag ("videoUrl").
 */
public class VideoPlayerActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected boolean isBackVisible() {
        return true;
    }

    @Override
    protected void initContent() {
        VideoView videoView = findViewById(R.id.video_player_view);
        // The MediaController attaches to the VideoView and shows play, pause and seek controls on
        // touch.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
        // start may be called before the stream is prepared; VideoView begins playing once
        // preparation completes.
        videoView.start();
    }
}
