/*
 * Shows a message with an icon and a text colour in a hint view the caller supplies, either at
 * once or with a timed fade in and fade out. The constructor finds the icon and text children and
 * resolves both colours once, and showMsgHint fills them. showMsgHintWithFadeIn adds the
 * animation, after which a posted Runnable fades the view out and hides it.
 */
package cn.com.garrivik.app.module.device.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.garrivik.app.R;

public class MsgHintHelper {

    private ImageView ivMsgHint;
    private TextView tvMsgHint;
    private int tvRightColor;
    private int tvErrorColor;
    public View msgHintView;
    private int duration=2000;

    /**
     * new Handler() binds to the calling thread's Looper, so the constructor must run on a thread
     * that has one, normally the UI thread. msgHintView must contain iv_msg_hint and tv_msg_hint.
     */
    public MsgHintHelper(View msgHintView) {
        this.msgHintView = msgHintView;
        myHandler = new Handler();
        ivMsgHint = (ImageView) msgHintView.findViewById(R.id.iv_msg_hint);
        tvMsgHint = (TextView) msgHintView.findViewById(R.id.tv_msg_hint);
        tvRightColor =msgHintView.getContext().getResources().getColor(R.color.msg_hint_right);
        tvErrorColor =msgHintView.getContext().getResources().getColor(R.color.msg_hint_error);

    }

    public void showMsgHint(boolean successful, String hint) {
        if (msgHintView.getVisibility()==View.GONE) {
            msgHintView.setVisibility(View.VISIBLE);
        }
        // Resets alpha to fully opaque, since an earlier fade-out may have left the view at 0.
        msgHintView.setAlpha(1f);
        // Both branches set the same icon; only the text colour tells success from error.
        if (successful) {
            ivMsgHint.setImageResource(R.mipmap.icon_default);
            tvMsgHint.setTextColor(tvRightColor);
        } else {
            ivMsgHint.setImageResource(R.mipmap.icon_default);
            tvMsgHint.setTextColor(tvErrorColor);
        }
        tvMsgHint.setText(hint);
    }

    Handler myHandler ;
    /**
     * 隐藏消息
     */
    public void hideMsgHint() {
        msgHintView.setVisibility(View.GONE);
    }


    /**
     * With duration 2000, the view fades in over 2000 ms, waits 3000 ms after the fade-in ends,
     * then fades out over 2000 ms and goes GONE, about 7 seconds in all.
     */
    public void showMsgHintWithFadeIn(boolean successful, String hint) {
        showMsgHint(successful, hint);
        // showMsgHint set alpha to 1, so it is set back to 0 here for the fade-in to start from
        // transparent.
        msgHintView.setAlpha(0);
        msgHintView.animate().alpha(1)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        myHandler.postDelayed(runnable,duration+1000);
                    }
                });
    }
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            if (msgHintView != null) {
                msgHintView.animate().alpha(0)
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
}
