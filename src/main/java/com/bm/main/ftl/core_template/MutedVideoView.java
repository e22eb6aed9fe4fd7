package com.bm.main.ftl.core_template;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/** A VideoView that plays without sound: the player's volume is set to zero once it is prepared. */
public class MutedVideoView extends VideoView {

    public MutedVideoView(Context context) {
        super(context);
    }

    public MutedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVolume(0f, 0f);
                if (l != null) l.onPrepared(mp);
            }
        });
    }
}
