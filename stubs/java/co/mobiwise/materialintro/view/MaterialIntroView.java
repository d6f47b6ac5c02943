// Stand-in for MaterialIntroView (co.mobiwise.materialintro.view): a one-time intro card laid over the activity, naming a
// target view; a tap dismisses it for good (remembered per usage id). It draws a plain dimmed overlay with the info text,
// so the spotlight settings (focus, gravity, shape, dot, icon) are accepted and not drawn.
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;

public class MaterialIntroView extends FrameLayout {

    private static final String PREFERENCES = "material_intro_preferences";

    private String usageId;
    private View target;
    private boolean performClick;
    private boolean fadeAnimation;
    private int delayMillis;
    private MaterialIntroListener listener;
    private final TextView infoText;

    public MaterialIntroView(Context context) {
        this(context, null);
    }

    public MaterialIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xB0000000);
        setClickable(true);
        infoText = new TextView(context);
        infoText.setTextColor(Color.WHITE);
        infoText.setPadding(48, 48, 48, 48);
        addView(infoText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Any tap anywhere on the overlay dismisses it here, with no check of where it lands. The
        // library dismisses on a tap inside the spotlit target area, or anywhere only when
        // dismiss-on-touch is enabled.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private void show(final Activity activity) {
        if (preferences(activity).getBoolean(usageId, false)) return;
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getParent() != null || activity.isFinishing()) return;
                ((ViewGroup) activity.getWindow().getDecorView()).addView(MaterialIntroView.this,
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (fadeAnimation) {
                    setAlpha(0f);
                    animate().alpha(1f).setDuration(300);
                }
            }
        }, delayMillis);
    }

    private void dismiss() {
        preferences(getContext()).edit().putBoolean(usageId, true).apply();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        if (performClick && target != null) target.performClick();
        if (listener != null) listener.onUserClicked(usageId);
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialIntroView view;

        public Builder(Activity activity) {
            this.activity = activity;
            this.view = new MaterialIntroView(activity);
        }

        public Builder enableDotAnimation(boolean enable) {
            return this;
        }

        public Builder enableIcon(boolean enable) {
            return this;
        }

        public Builder setFocusGravity(FocusGravity focusGravity) {
            return this;
        }

        public Builder setFocusType(Focus focus) {
            return this;
        }

        public Builder setShape(ShapeType shape) {
            return this;
        }

        public Builder setDelayMillis(int delayMillis) {
            view.delayMillis = delayMillis;
            return this;
        }

        public Builder enableFadeAnimation(boolean enable) {
            view.fadeAnimation = enable;
            return this;
        }

        public Builder performClick(boolean performClick) {
            view.performClick = performClick;
            return this;
        }

        public Builder setInfoText(CharSequence text) {
            view.infoText.setText(text);
            return this;
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setUsageId(String usageId) {
            view.usageId = usageId;
            return this;
        }

        public Builder setListener(MaterialIntroListener listener) {
            view.listener = listener;
            return this;
        }

        public MaterialIntroView show() {
            view.show(activity);
            return view;
        }
    }
}
