// Stand-in for jfeinstein's SlidingActivity (not served): an AppCompatActivity whose SlidingMenu layer, once given a behind view, lives in the window content (hidden until toggled), whether setContentView runs before or after.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingActivity extends AppCompatActivity {

    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void setBehindContentView(int layoutResID) {
        setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    public void setBehindContentView(View view) {
        slidingMenu.setMenu(view);
        attachMenu();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        attachMenu();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        attachMenu();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        attachMenu();
    }

    /** setContentView empties the content frame, so the menu layer is added again on top of the new content. */
    private void attachMenu() {
        if (slidingMenu == null || slidingMenu.getMenu() == null || slidingMenu.getParent() != null)
            return;
        super.addContentView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
