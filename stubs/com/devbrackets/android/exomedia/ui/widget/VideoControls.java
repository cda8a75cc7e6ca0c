/* Stand-in for ExoMedia 4's controls (see VideoView): a bar that tells its listener when it shows and hides. */
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener;

/**
 * A plain dark bar, without the play, pause and seek controls of ExoMedia's own controls.
 */
public class VideoControls extends FrameLayout {
    private VideoControlsVisibilityListener visibilityListener;

    public VideoControls(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        setMinimumHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        setVisibility(View.GONE);
    }

    public void setVisibilityListener(VideoControlsVisibilityListener listener) {
        visibilityListener = listener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
        if (visibilityListener != null) {
            visibilityListener.onControlsShown();
        }
    }

    public void hide() {
        setVisibility(View.GONE);
        if (visibilityListener != null) {
            visibilityListener.onControlsHidden();
        }
    }
}
