/*
 * Shows a text bar over an activity for a fixed time. makeText inflates the bar and applies the
 * Style's background and duration. show adds the bar to a parent, fades it in and posts a hide
 * task on the bar's own view. cancel removes both the task and the bar. Whether the bar is showing
 * is judged only by whether it has a parent.
 */
package cn.yw.library.msg;

import android.app.Activity;
import android.support.annotation.ColorRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.yw.library.R;

/**
 * Inline message bar (crouton-like): added to a parent view for the style's duration, then removed.
 * Without setParent it goes on top of the activity's content view.
 */
public class AppMsg {

    private final Activity activity;
    private final TextView view;
    /**
     * Milliseconds, copied from the Style in makeText.
     */
    private int duration;
    private ViewGroup parent;
    /**
     * When null, addView falls back to the parent's default params, because the bar is inflated
     * with a null root and its XML layout params are dropped.
     */
    private ViewGroup.LayoutParams layoutParams;

    /**
     * Posted on view in show and removed in cancel and before every re-post, so at most one hide
     * is pending at a time.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    private AppMsg(Activity activity) {
        this.activity = activity;
        // Inflated without a parent, so nothing is attached until show.
        this.view = (TextView) LayoutInflater.from(activity).inflate(R.layout.layout_app_msg, null);
    }

    public static AppMsg makeText(Activity activity, CharSequence text, Style style) {
        AppMsg appMsg = new AppMsg(activity);
        appMsg.view.setText(text);
        // A colour resource id is used as the background drawable.
        appMsg.view.setBackgroundResource(style.background);
        appMsg.duration = style.duration;
        return appMsg;
    }

    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public void setText(CharSequence text) {
        view.setText(text);
    }

    public void setTextColor(int color) {
        view.setTextColor(color);
    }

    /**
     * The message bar itself; its background is the style's colour.
     */
    public View getView() {
        return view;
    }

    private boolean isShowing() {
        // Any parent counts, including one that removed the bar outside cancel.
        return view.getParent() != null;
    }

    /**
     * Shows the bar, or restarts its timer when it is already showing.
     */
    public void show() {
        // Clearing first means two show calls 1000 ms apart on a 3000 ms style hide the bar 3000
        // ms after the second call, not the first.
        view.removeCallbacks(hideRunnable);
        if (!isShowing()) {
            // android.R.id.content is the activity's content frame, so by default the bar is laid
            // over the activity's own layout.
            ViewGroup target = parent != null ? parent : (ViewGroup) activity.findViewById(android.R.id.content);
            if (layoutParams != null) {
                target.addView(view, layoutParams);
            } else {
                target.addView(view);
            }
            view.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
        }
        // Posting on the view runs the hide on the main thread.
        view.postDelayed(hideRunnable, duration);
    }

    public void cancel() {
        // Removing the callback first stops a pending hide from firing after a manual cancel.
        view.removeCallbacks(hideRunnable);
        if (isShowing()) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Display time in milliseconds and background colour of a message.
     */
    public static class Style {
        private final int duration;
        private final int background;

        public Style(int duration, @ColorRes int background) {
            this.duration = duration;
            this.background = background;
        }
    }
}
