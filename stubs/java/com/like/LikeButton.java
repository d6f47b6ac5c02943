// Stand-in for LikeButton: an ImageView showing a star on or off; a click toggles it and tells the OnLikeListener.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LikeButton extends ImageView {
    private boolean liked;
    private OnLikeListener listener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLiked(false);
        setOnClickListener(v -> {
            setLiked(!liked);
            if (listener == null) return;
            if (liked) listener.liked(this);
            else listener.unLiked(this);
        });
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        listener = likeListener;
    }

    public void setLiked(Boolean status) {
        liked = status;
        setImageResource(liked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }
}
