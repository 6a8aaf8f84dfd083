/*
 * Shows a success or error hint in a given view that holds an icon and a text, and switches the
 * background, icon and text color by outcome. showMsgHint shows it fully opaque at once.
 * showMsgHintWithFadeIn fades it in over duration, then posts runnable 3000ms later. runnable
 * fades the view out over the same duration and then sets it GONE.
 */
package cn.com.garrivik.user.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garrivik.user.R;

/**
 * 提示信息Helper
 */

public class MsgHintHelper {
    /**
     * Must contain iv_msg_hint and tv_msg_hint, which the constructor looks up.
     */
    public View msgHintView;
    private ImageView ivMsgHint;
    private TextView tvMsgHint;
    private int tvErrorColor;
    private int tvRightColor;

    /**
     * In milliseconds; used for both the fade-in and the fade-out.
     */
    private int duration = 2000;
    Handler myHandler;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The field is public, so if it has been set to null by the time this runs, nothing is
            // animated.
            if (msgHintView != null) {
                msgHintView.animate()
                        .alpha(0f)
                        .setDuration(duration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (msgHintView != null) {
                                    msgHintView.setVisibility(View.GONE);
                                }
                            }
                        });
            }
        }
    };

    public MsgHintHelper(View msgHintView) {
        this.msgHintView = msgHintView;
        // Bound to the constructing thread's Looper, where the delayed fade-out runs.
        myHandler = new Handler();
        ivMsgHint = (ImageView) msgHintView.findViewById(R.id.iv_msg_hint);
        tvMsgHint = (TextView) msgHintView.findViewById(R.id.tv_msg_hint);
        // Both colors are read once here and reused on every show.
        tvRightColor = msgHintView.getContext().getResources().getColor(R.color.msg_hint_right);
        tvErrorColor = msgHintView.getContext().getResources().getColor(R.color.msg_hint_error);
    }

    public void showMsgHint(boolean successful, String hint) {
        // Shows the view and resets alpha, so a view hidden by a fade-out becomes opaque again.
        if (msgHintView.getVisibility() == View.GONE) {
            msgHintView.setVisibility(View.VISIBLE);
        }
        msgHintView.setAlpha(1f);
        if (successful) {
            msgHintView.setBackgroundResource(R.drawable.msg_hint_success_bg_shape);
            ivMsgHint.setImageResource(R.mipmap.msg_right_hint_icon);
            tvMsgHint.setTextColor(tvRightColor);
        } else {
            msgHintView.setBackgroundResource(R.drawable.msg_hint_error_bg_shape);
            ivMsgHint.setImageResource(R.mipmap.msg_error_hint_icon);
            tvMsgHint.setTextColor(tvErrorColor);
        }
        tvMsgHint.setText(hint);
    }

    public void hideMsgHint() {
        // Hides at once; a fade-out that is already posted still runs later and ends with GONE.
        msgHintView.setVisibility(View.GONE);
    }

    public void showMsgHintWithFadeIn(boolean successful, String hint) {
        showMsgHint(successful, hint);
        // Set after showMsgHint has set alpha to 1, so the fade starts from fully transparent.
        msgHintView.setAlpha(0f);
        msgHintView.animate()
                .alpha(1f)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Timeline: fade-in from 0 to 2s, a 3s wait, fade-out from 5 to 7s, then
                        // GONE.
                        myHandler.postDelayed(runnable, 3000);
                    }
                });
    }
}
