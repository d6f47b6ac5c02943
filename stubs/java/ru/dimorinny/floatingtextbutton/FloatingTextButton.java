// Stand-in for FloatingTextButton (ru.dimorinny.floatingtextbutton): a floating button that layouts hold; the app only
// shows, hides, animates it and listens for clicks, all of which a plain clickable FrameLayout provides.
package ru.dimorinny.floatingtextbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FloatingTextButton extends FrameLayout {

    public FloatingTextButton(Context context) {
        this(context, null);
    }

    public FloatingTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
