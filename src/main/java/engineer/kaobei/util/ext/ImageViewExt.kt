/*
 * Extension functions that load a string source or a nullable Drawable into the ImageView through
 * Glide, scoped to the view. The transition variants add a cross-fade by default, and other
 * DrawableTransitionOptions can be passed instead.
 */
package engineer.kaobei.util.ext

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * 加载图片
 * @see ImageView.viewLoading
 * @see ImageView.viewLoadingWithTransition
 */
fun ImageView.viewLoading(resource:String){ Glide.with(this).load(resource).into(this) }

fun ImageView.viewLoading(drawable: Drawable?){ Glide.with(this).load(drawable).into(this) }

fun ImageView.viewLoadingWithTransition(resource:String,drawableTransitionOptions: DrawableTransitionOptions
= DrawableTransitionOptions.withCrossFade()){
    Glide.with(this).load(resource).transition(drawableTransitionOptions).into(this)
}

fun ImageView.viewLoadingWithTransition(drawable:Drawable?,drawableTransitionOptions: DrawableTransitionOptions
= DrawableTransitionOptions.withCrossFade()){
    Glide.with(this).load(drawable).transition(drawableTransitionOptions).into(this)
}
