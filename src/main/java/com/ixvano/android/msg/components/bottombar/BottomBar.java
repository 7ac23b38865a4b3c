package com.ixvano.android.msg.components.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * A bar of actions at the bottom of a screen. Its items are kept by the time they were added
 * (the order they are shown in); changes are collected in a {@link CreateStopAlarmRunnable} and
 * applied together, then the bar is drawn again ({@link #refresh()}).
 */
public class BottomBar extends LinearLayout {

    /** Index of the first action. */
    public static final int DEFAULT_INDEX = 0;
    /** Display option: icons only. */
    public static final int DISPLAY_ICONS = 1;
    /** Display option: icons with titles. */
    public static final int DISPLAY_ICONS_AND_TITLES = 2;

    /** A group of changes to the bar's items: those to add and the keys to remove. */
    public static class CreateStopAlarmRunnable {
        public List<BottomBarItem> items = new ArrayList<>();
        public ArrayList<String> removals = new ArrayList<>();
        /** Who the changes are for (it holds the bar). */
        public Object callbacks;
    }

    /** A tab of the bar. */
    public static class Tab {
        /** Told about a tab of the bar. */
        public interface Listener {
        }
    }

    /** The items by the time they were added. */
    public final TreeMap<Long, BottomBarItem> items = new TreeMap<>();

    private int displayOptions = DISPLAY_ICONS;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** The items, as the right-side actions of the bar. */
    public TreeMap<Long, BottomBarItem> getActions() {
        return items;
    }

    public void setDisplayOptions(int options) {
        displayOptions = options;
        refresh();
    }

    /** Draws the bar's items again. */
    public void refresh() {
        removeAllViews();
        for (BottomBarItem item : items.values()) {
            addView(createActionView(item, this));
        }
    }

    /** The view of [item] in [parent]: its icon, and its title when titles are shown. */
    public View createActionView(BottomBarItem item, ViewGroup parent) {
        LinearLayout view = new LinearLayout(parent.getContext());
        view.setOrientation(VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (item.iconRes > 0) {
            ImageView icon = new ImageView(parent.getContext());
            icon.setImageResource(item.iconRes);
            view.addView(icon);
        }
        if (displayOptions == DISPLAY_ICONS_AND_TITLES && item.titleRes > 0) {
            TextView title = new TextView(parent.getContext());
            title.setText(item.titleRes);
            view.addView(title);
        }
        view.setOnClickListener(item.listener);
        return view;
    }
}
