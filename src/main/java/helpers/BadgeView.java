/*
 * Wraps a target view in a new FrameLayout placed where the target was, then adds this red,
 * rounded TextView as a second child over the target's corner. The badge starts GONE; show and
 * hide only toggle visibility, and setBadgePosition moves it by changing its FrameLayout gravity.
 */
package helpers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count badge drawn over a target view: the target is wrapped in a FrameLayout that also
 * holds the badge. Hidden until show() is called.
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_RIGHT = Gravity.TOP | Gravity.RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        // dip converts density-independent pixels to pixels for the current screen, so 4 dp on a
        // 2.0 density screen gives 8 px of side padding.
        int pad = dip(4);
        setPadding(pad, 0, pad, 0);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(dip(8));
        setBackground(background);
        setVisibility(View.GONE);

        // The target must already sit in a ViewGroup; the container takes over the target's index
        // and layout params, so the surrounding layout keeps its shape.
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(context);
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        parent.addView(container, index, targetParams);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added after the target, so the FrameLayout draws the badge on top of it.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, POSITION_TOP_RIGHT));
    }

    /**
     * position is a Gravity combination, e.g. POSITION_TOP_RIGHT.
     */
    public void setBadgePosition(int position) {
        // The cast holds because the constructor gave this view FrameLayout params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = position;
        setLayoutParams(params);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * With animate, the badge fades out (a parent still draws a GONE child while it animates).
     */
    public void hide(boolean animate) {
        hide();
        if (animate) {
            AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
            // The fade runs for 200 ms, from fully opaque to transparent.
            fadeOut.setDuration(200);
            startAnimation(fadeOut);
        }
    }

    private int dip(int value) {
        // The cast to int truncates the float result.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
