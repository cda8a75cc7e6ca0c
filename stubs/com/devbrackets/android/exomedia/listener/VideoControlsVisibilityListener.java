/* Stand-in for ExoMedia 4's controls visibility listener (see ui.widget.VideoView). */
package com.devbrackets.android.exomedia.listener;

public interface VideoControlsVisibilityListener {
    void onControlsShown();

    void onControlsHidden();
}
