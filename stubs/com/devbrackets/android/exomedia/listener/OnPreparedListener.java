/* Stand-in for ExoMedia 4's prepared listener (see ui.widget.VideoView). */
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
