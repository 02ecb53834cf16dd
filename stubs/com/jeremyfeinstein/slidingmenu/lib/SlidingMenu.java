// Stand-in for jfeinstein's SlidingMenu (not served): a full-window layer holding the behind (menu) view, shown over the content on toggle and hidden otherwise; a tap on the uncovered strip closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private View menu;
    private int mode = LEFT;
    private int behindOffset;

    public SlidingMenu(Context context) {
        super(context);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
    }

    public void setMenu(View view) {
        menu = view;
        // The menu consumes its own taps so they do not reach the layer's close listener.
        menu.setClickable(true);
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layoutMenu();
    }

    /** Width in pixels of the content that stays uncovered while the menu shows. */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
        layoutMenu();
    }

    /** LEFT slides the menu in from the left edge, RIGHT from the right edge. */
    public void setMode(int mode) {
        this.mode = mode;
        layoutMenu();
    }

    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE;
    }

    private void showMenu() {
        setVisibility(VISIBLE);
        bringToFront();
    }

    private void showContent() {
        setVisibility(GONE);
    }

    public void toggle() {
        toggle(true);
    }

    /** There is no slide animation here, so both forms switch at once. */
    public void toggle(boolean animate) {
        if (isMenuShowing())
            showContent();
        else
            showMenu();
    }

    private void layoutMenu() {
        LayoutParams lp = (LayoutParams) menu.getLayoutParams();
        lp.gravity = (mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
        lp.leftMargin = mode == RIGHT ? behindOffset : 0;
        lp.rightMargin = mode == RIGHT ? 0 : behindOffset;
        menu.setLayoutParams(lp);
    }
}
