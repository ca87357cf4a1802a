package com.belrorix.customer.CustomViews;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.belrorix.customer.Interface.ExpandableLayoutInterface;

/**
 * Vertical layout whose first child is a header and whose other children are the content. It
 * starts closed (content gone); a tap on the header opens or closes the content, and hide()
 * closes it from code. Every change of state is reported to the ExpandableLayoutInterface, after
 * isOpened() already answers the new state.
 */
public class ExpandableLayout extends LinearLayout {

    private boolean opened = false;
    private ExpandableLayoutInterface expandableLayoutInterface;

    public ExpandableLayout(Context context) {
        super(context);
        init();
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Animates the content appearing and disappearing, and the layout resizing with it.
        LayoutTransition transition = new LayoutTransition();
        transition.enableTransitionType(LayoutTransition.CHANGING);
        setLayoutTransition(transition);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 is the header. onFinishInflate runs only after inflation from XML, so a layout
        // built in code gets no header click handler.
        View header = getChildAt(0);
        if (header != null) {
            header.setClickable(true);
            header.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (opened) {
                        hide();
                    } else {
                        open();
                    }
                }
            });
        }
        // Content starts hidden because opened starts false. Children added after inflation keep
        // their own visibility until the next open() or hide().
        applyContentVisibility();
    }

    /**
     * Sets the listener told about every open or close.
     */
    public void ExpandableInterface(ExpandableLayoutInterface expandableLayoutInterface) {
        this.expandableLayoutInterface = expandableLayoutInterface;
    }

    /**
     * True while the content is shown.
     */
    public boolean isOpened() {
        return opened;
    }

    /**
     * Closes the content; does nothing when it is already closed.
     */
    public void hide() {
        if (!opened) {
            return;
        }
        // The state changes before the views update and the listener is called, so the listener
        // already sees the new isOpened().
        opened = false;
        applyContentVisibility();
        notifyStateChanged();
    }

    private void open() {
        // This guard means a repeated open sends no second notification.
        if (opened) {
            return;
        }
        opened = true;
        applyContentVisibility();
        notifyStateChanged();
    }

    /** Shows or hides every child after the header according to the current state. */
    private void applyContentVisibility() {
        // The loop starts at 1 so the header itself is never hidden.
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(opened ? VISIBLE : GONE);
        }
    }

    private void notifyStateChanged() {
        if (expandableLayoutInterface != null) {
            expandableLayoutInterface.onStateChanged(opened);
        }
    }
}
