// Stand-in for LikeButton: told when a click turns the button on or off.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
