/*
 * Inflates the actionbar layout into itself and looks up its parts; setHomeAction and addAction
 * each give a button the Action's getDrawable image and call performAction with the tapped view on
 * click, and setHomeAction also makes the home button visible.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.synoto.smarttaf.R;

/**
 * Stand-in for the ActionBar widget library, which no registry serves: a bar with a home action,
 * an optional up indicator, a title and the added actions as buttons showing their icons.
 */
public class ActionBar extends LinearLayout {

    private final ImageButton homeButton;
    private final ImageView backIndicator;
    private final TextView titleView;
    private final LinearLayout actions;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.actionbar, this, true);
        homeButton = (ImageButton) findViewById(R.id.actionbar_home_btn);
        backIndicator = (ImageView) findViewById(R.id.actionbar_home_is_back);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        actions = (LinearLayout) findViewById(R.id.actionbar_actions);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resid) {
        titleView.setText(resid);
    }

    public void setHomeAction(Action action) {
        bind(homeButton, action);
        homeButton.setVisibility(VISIBLE);
    }

    public void setDisplayHomeAsUpEnabled(boolean show) {
        backIndicator.setVisibility(show ? VISIBLE : GONE);
    }

    public void addAction(Action action) {
        ImageButton button = (ImageButton) LayoutInflater.from(getContext())
                .inflate(R.layout.actionbar_item, actions, false);
        bind(button, action);
        actions.addView(button);
    }

    private static void bind(ImageButton button, final Action action) {
        button.setImageResource(action.getDrawable());
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                action.performAction(view);
            }
        });
    }

    public interface Action {
        int getDrawable();

        void performAction(View view);
    }

    public static abstract class AbstractAction implements Action {
        private final int drawable;

        public AbstractAction(int drawable) {
            this.drawable = drawable;
        }

        @Override
        public int getDrawable() {
            return drawable;
        }
    }
}
