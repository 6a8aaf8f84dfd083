/*
 * A status card for an online test with three looks, RUNNING, ERROR and SUCCESS, chosen in
 * setStatus. The running state shows a rotating image and hides the large background ring; the
 * other two stop the rotation and show colored rings and a solution link. errorInfo and needRetry
 * are plain state that the view stores for callers but never reads.
 */
package cn.com.garrivik.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.module.device.model.TimeViewModel;

public class OnlineView extends RelativeLayout {

    ImageView iv_online_running;
    View view_online_large_bg;
    View view_online_bg;
    ImageView iv_online_plug;
    RelativeLayout rl_left;
    TextView tv_online_status;
    TextView tv_online_des;
    TextView tv_online_solution;
    View view;
    /**
     * Created lazily on the first RUNNING status and reused afterwards.
     */
    private Animation circle_anim;


    /**
     * Held only for callers; setStatus does not display it.
     */
    private String errorInfo;


    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * 是否需要重新联网测试
     */
    private boolean needRetry;


    public OnlineView(Context context) {
        super(context);
        initView(context);
    }

    public OnlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // With this as the root the layout is attached and the returned view is this, so the
        // lookups search this view.
        View view = LayoutInflater.from(context).inflate(R.layout.all_item_online, this);
        iv_online_running = (ImageView) view.findViewById(R.id.iv_online_running);
        view_online_large_bg = view.findViewById(R.id.view_online_large_bg);
        view_online_bg = view.findViewById(R.id.view_online_bg);
        iv_online_plug = (ImageView) view.findViewById(R.id.iv_online_plug);
        rl_left = (RelativeLayout) view.findViewById(R.id.rl_left);
        tv_online_status = (TextView) view.findViewById(R.id.tv_online_status);
        tv_online_des = (TextView) view.findViewById(R.id.tv_online_des);
        tv_online_solution = (TextView) view.findViewById(R.id.tv_online_solution);
    }

    /**
     * A status other than the three handled, including null, changes nothing. An empty des keeps
     * the previous description.
     */
    public void setStatus(TimeViewModel.STATUS status, String des) {
        if (status == TimeViewModel.STATUS.RUNNING) {
            iv_online_running.setVisibility(VISIBLE);
            // Rotation starts only in the running state; the two finished states cancel it.
            startAnimation();
            view_online_large_bg.setVisibility(GONE);
            view_online_bg.setBackgroundResource(R.drawable.shape_circle_online_running);
            tv_online_status.setText(getContext().getString(R.string.online_status_testing));
            if (!TextUtils.isEmpty(des)) {
                tv_online_des.setText(des);
            }
            // The solution link is hidden while testing and shown again for ERROR and SUCCESS.
            tv_online_solution.setVisibility(GONE);
        } else if (status == TimeViewModel.STATUS.ERROR) {
            iv_online_running.setVisibility(GONE);
            stopAnimation();
            view_online_large_bg.setVisibility(VISIBLE);
            // ERROR and SUCCESS differ only in ring drawables and status text; both show the large
            // ring and the solution link.
            view_online_large_bg.setBackgroundResource(R.drawable.shape_circle_online_error_light);
            view_online_bg.setBackgroundResource(R.drawable.shape_circle_online_error);
            tv_online_status.setText(getContext().getString(R.string.online_status_error));
            if (!TextUtils.isEmpty(des)) {
                tv_online_des.setText(des);
            }
            tv_online_solution.setVisibility(VISIBLE);
        } else if (status == TimeViewModel.STATUS.SUCCESS) {
            iv_online_running.setVisibility(GONE);
            stopAnimation();
            view_online_large_bg.setVisibility(VISIBLE);
            view_online_large_bg.setBackgroundResource(R.drawable.shape_circle_online_finish_light);
            view_online_bg.setBackgroundResource(R.drawable.shape_circle_online_finish);
            tv_online_status.setText(getContext().getString(R.string.online_status_finish));
            if (!TextUtils.isEmpty(des)) {
                tv_online_des.setText(des);
            }
            tv_online_solution.setVisibility(VISIBLE);
        }
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }


    private void startAnimation() {
        // The animation is created and attached once and reused; an animation that has already
        // started and has not ended is not restarted.
        if (circle_anim == null || !circle_anim.hasStarted() || circle_anim.hasEnded()) {
            if (circle_anim == null) {
                circle_anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_round_rotate);
                // A linear interpolator keeps the rotation at a constant speed with no easing at
                // the start or end of each turn.
                LinearInterpolator lirInterpolator = new LinearInterpolator();
                circle_anim.setInterpolator(lirInterpolator);
                iv_online_running.setAnimation(circle_anim);
            }
            iv_online_running.startAnimation(circle_anim);
        }
    }

    private void stopAnimation() {
        // Nothing happens before the first RUNNING status, because the animation does not exist
        // yet.
        if (circle_anim != null) {
            circle_anim.cancel();
        }
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE. The next setStatus call overrides it.
     */
    public void setOnlineSolutionVisible(int visible) {
        if (tv_online_solution != null) {
            tv_online_solution.setVisibility(visible);
        }
    }

    public void setOnErrorViewClickListener(OnClickListener onErrorViewClick) {
        if (tv_online_solution != null) {
            // The listener goes on the solution text only, not on the whole card.
            tv_online_solution.setOnClickListener(onErrorViewClick);
        }
    }

    public void setNeedRetry(boolean needRetry) {
        this.needRetry = needRetry;
    }

    /**
     * Returns whatever setNeedRetry last stored, false by default.
     */
    public boolean isNeedRetry() {
        return needRetry;
    }
}
