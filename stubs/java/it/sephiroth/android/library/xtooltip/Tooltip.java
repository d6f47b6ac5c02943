// Stand-in for xtooltip: shows its text in a PopupWindow at the anchor (above it for TOP); a touch dismisses it.
package it.sephiroth.android.library.xtooltip;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class Tooltip {
    public enum Gravity { TOP }

    private final PopupWindow popup;
    private final View anchor;
    private final int xOffset, yOffset;

    private Tooltip(Builder b) {
        TextView text = new TextView(b.context, null, 0, b.styleId);
        text.setText(b.text);
        if (text.getBackground() == null) {
            text.setBackgroundColor(0xE6323232);
            text.setTextColor(Color.WHITE);
            text.setPadding(24, 16, 24, 16);
        }
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        text.setOnClickListener(v -> popup.dismiss());
        anchor = b.anchor;
        xOffset = b.xOffset;
        yOffset = b.yOffset;
    }

    /**
     * gravity is ignored; the popup always sits centred above the anchor, offsets added.
     */
    public void show(View parent, Gravity gravity, boolean fitToScreen) {
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        int x = at[0] + (anchor.getWidth() - content.getMeasuredWidth()) / 2 + xOffset;
        int y = at[1] - content.getMeasuredHeight() + yOffset;
        popup.setClippingEnabled(fitToScreen);
        popup.showAtLocation(parent, android.view.Gravity.NO_GRAVITY, x, y);
    }

    public static class Builder {
        private final Context context;
        private View anchor;
        private int xOffset, yOffset, styleId;
        private CharSequence text;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * follow is dropped, so the popup stays put if the anchor later moves.
         */
        public Builder anchor(View view, int xoff, int yoff, boolean follow) {
            anchor = view;
            xOffset = xoff;
            yOffset = yoff;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder styleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        /**
         * No arrow or overlay is drawn; arrow and overlay only return the builder.
         */
        public Builder arrow(boolean arrow) {
            return this;
        }

        public Builder overlay(boolean overlay) {
            return this;
        }

        public Tooltip create() {
            return new Tooltip(this);
        }
    }
}
