/*
 * Stand-in for ExoMedia 4's VideoView (that API is not served here; 5.0.0 has other names). It
 * hands the playing on to Android's own android.widget.VideoView, and a tap toggles its controls.
 */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

/**
 * Layers the platform player under a bottom bar; unlike ExoMedia, it reads no custom attributes,
 * so the bar is always added.
 */
public class VideoView extends FrameLayout {
    private final android.widget.VideoView player;
    private final VideoControls controls;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new android.widget.VideoView(context);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        controls = new VideoControls(context);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(view -> {
            if (controls.getVisibility() == VISIBLE) {
                controls.hide();
            } else {
                controls.show();
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        player.setOnPreparedListener(mediaPlayer -> listener.onPrepared());
    }

    public void setVideoURI(Uri uri) {
        player.setVideoURI(uri);
    }

    /**
     * Never null here.
     */
    @Nullable
    public VideoControls getVideoControls() {
        return controls;
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stopPlayback() {
        player.stopPlayback();
    }
}
