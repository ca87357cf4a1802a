/*
 * A non-cancellable loading dialog that builds a row of dots in code and cycles them with a
 * runnable that re-posts itself on the row view. The constructor builds the circles and highlights
 * the first one. onStart begins the cycle, and onStop or dismiss ends it. The animating flag and
 * removeCallbacks together keep no more than one step pending. Before calling the platform, show
 * and dismiss unwrap the context to find an activity and skip the call when that activity is going
 * away. They also catch the exceptions that a detached window throws.
 */
package com.belrorix.customer.DotsProgressBar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * Loading dialog shown while a request runs: a row of dots on a transparent window, the dots
 * lighting up one after another.
 * <p>
 * Screens show and dismiss it from network callbacks that can arrive at any time, so both are
 * safe to call whatever the state: show does nothing once the activity is finishing, and dismiss
 * does nothing when the dialog is not showing or its window is already gone.
 */
public class DDProgressBarDialog extends Dialog {
    private static final String TAG = "DDProgressBarDialog";
    /**
     * Sizes the dots array and is the modulus of each step, so changing it changes both.
     */
    private static final int DOT_COUNT = 3;
    private static final int DOT_SIZE_DP = 12;
    private static final int DOT_MARGIN_DP = 5;
    /**
     * With three dots, the highlight returns to the first dot every 750 ms.
     */
    private static final long STEP_MILLIS = 250;
    /**
     * Inactive dots are drawn at 30% opacity and 70% size, and the active one at full opacity and
     * size.
     */
    private static final float DIM_ALPHA = 0.3f;
    private static final float DIM_SCALE = 0.7f;
    /** Used when the theme names no accent colour. */
    private static final int FALLBACK_DOT_COLOR = 0xFF3F5574;

    private final View[] dots = new View[DOT_COUNT];
    private final LinearLayout dotsRow;
    private int activeDot;
    /**
     * Stops startAnimation from posting a second chain and tells a running step whether to
     * re-post.
     */
    private boolean animating;

    private final Runnable stepDots = new Runnable() {
        @Override
        public void run() {
            // Ends the chain even if a step runs after the flag was cleared.
            if (!animating) {
                return;
            }
            // Wraps around: 0 → 1 → 2 → 0.
            activeDot = (activeDot + 1) % DOT_COUNT;
            highlight(activeDot);
            dotsRow.postDelayed(this, STEP_MILLIS);
        }
    };

    public DDProgressBarDialog(@NonNull Context context) {
        super(context);
        // The window feature has to be requested before setContentView, which follows below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither the back button nor a touch outside closes it, so only dismiss removes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Converts dp to pixels; at density 2.0 the dots are 24 px with 10 px margins and 20 px
        // padding.
        float density = context.getResources().getDisplayMetrics().density;
        int dotSize = Math.round(DOT_SIZE_DP * density);
        int dotMargin = Math.round(DOT_MARGIN_DP * density);
        int dotColor = accentColor(context);

        dotsRow = new LinearLayout(context);
        dotsRow.setOrientation(LinearLayout.HORIZONTAL);
        dotsRow.setGravity(Gravity.CENTER);
        dotsRow.setPadding(dotMargin * 2, dotMargin * 2, dotMargin * 2, dotMargin * 2);
        for (int i = 0; i < DOT_COUNT; i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(dotColor);
            View dot = new View(context);
            dot.setBackground(circle);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.setMargins(dotMargin, 0, dotMargin, 0);
            dotsRow.addView(dot, params);
            dots[i] = dot;
        }
        // Sets the resting look before the first show: dot 0 bright and the others dimmed.
        highlight(0);
        setContentView(dotsRow);

        Window window = getWindow();
        if (window != null) {
            // Clears the default dialog background so only the dots show over the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        // The context may be a wrapper, such as a theme wrapper, so the chain is walked to reach
        // the activity.
        Activity activity = findActivity(getContext());
        // With no activity found, for example an application context, it still tries, and the
        // catch below absorbs the failure.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        try {
            super.show();
        } catch (WindowManager.BadTokenException | IllegalStateException e) {
            // No window to attach to (a non-activity context or an activity going away).
            Log.w(TAG, "show skipped: " + e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        // Runs before the showing check so a pending step is cleared even when the dialog never
        // appeared.
        stopAnimation();
        if (!isShowing()) {
            return;
        }
        Activity activity = findActivity(getContext());
        // Only a destroyed activity skips the dismiss; a finishing one still removes its dialog.
        if (activity != null && activity.isDestroyed()) {
            // Its window has already been removed with the activity.
            return;
        }
        try {
            super.dismiss();
        } catch (IllegalArgumentException | IllegalStateException e) {
            Log.w(TAG, "dismiss skipped: " + e.getMessage());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on each show, so every show restarts the cycle from the first dot.
        startAnimation();
    }

    @Override
    protected void onStop() {
        stopAnimation();
        super.onStop();
    }

    private void startAnimation() {
        if (animating) {
            return;
        }
        animating = true;
        activeDot = 0;
        highlight(activeDot);
        // The first change comes one period after the dialog appears.
        dotsRow.postDelayed(stepDots, STEP_MILLIS);
    }

    private void stopAnimation() {
        animating = false;
        dotsRow.removeCallbacks(stepDots);
    }

    private void highlight(int index) {
        for (int i = 0; i < DOT_COUNT; i++) {
            boolean active = i == index;
            // For index 1, dots 0 and 2 get alpha 0.3 and scale 0.7, and dot 1 gets 1 and 1.
            dots[i].setAlpha(active ? 1f : DIM_ALPHA);
            dots[i].setScaleX(active ? 1f : DIM_SCALE);
            dots[i].setScaleY(active ? 1f : DIM_SCALE);
        }
    }

    private static int accentColor(Context context) {
        TypedValue value = new TypedValue();
        // Resolves references and then accepts only a plain colour integer; an accent that
        // resolves to anything else uses the fallback.
        if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return FALLBACK_DOT_COLOR;
    }

    private static Activity findActivity(Context context) {
        // Follows getBaseContext until it reaches an Activity or a context that is not a wrapper,
        // which gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
