/*
 * A button that, while its dot animation runs, draws two small dots just right of its centered
 * text. The dots slide 20px right and fade in and out on a repeating 1243 ms cycle. Two looping
 * animators play together: one sets the shared x offset and calls invalidate, and the other sets
 * each dot's alpha from the elapsed time in the cycle. textWidth follows every text change so the
 * dots stay beside the text, and onDraw draws them only while the set is started.
 */
package cn.com.garrivik.tool.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import cn.yw.library.utils.DensityUtils;
import cn.yw.library.utils.ViewUtils;

public class LoadButton extends AppCompatButton {
    private Paint mDot1Paint;
    private float mDot1transX;
    private Paint mDot2Paint;
    private float mDot2transX;

    private int mTextCoverColor = Color.WHITE;
    private AnimatorSet mDotAnimationSet;
    /**
     * Width of the current text at the current text size, kept up to date by the watcher below.
     */
    private float textWidth;

    public LoadButton(Context context) {
        super(context);
        init();
    }

    public LoadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDot1Paint = new Paint();
        mDot1Paint.setColor(mTextCoverColor);
        mDot1Paint.setAntiAlias(true);

        mDot2Paint = new Paint();
        mDot2Paint.setColor(mTextCoverColor);
        mDot2Paint.setAntiAlias(true);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //在文字的宽度上叠加
                textWidth = ViewUtils.measureTextWidth(getText().toString(), getTextSize());
            }
        });
        textWidth = ViewUtils.measureTextWidth(getText().toString(), getTextSize());
        setupAnimations();
    }

    private void setupAnimations() {
        // The offset is in pixels, not dp, and both dots share it.
        ValueAnimator dotMoveAnimation = ValueAnimator.ofFloat(0, 20);
        // Cubic Bezier easing with control points (0.11, 0) and (0.12, 1), so most of the 20px
        // travel happens early in each cycle.
        TimeInterpolator pathInterpolator = PathInterpolatorCompat.create(0.11f, 0, 0.12f, 1.0f);
        dotMoveAnimation.setInterpolator(pathInterpolator);

        dotMoveAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mDot1transX = value;
                mDot2transX = value;
                // This is the only listener that invalidates; alpha changes from the other
                // animator appear on these redraws.
                invalidate();
            }
        });

        dotMoveAnimation.setDuration(1243);
        dotMoveAnimation.setRepeatMode(ValueAnimator.RESTART);
        dotMoveAnimation.setRepeatCount(ValueAnimator.INFINITE);

        // Animates elapsed milliseconds 0..1243 linearly over 1243 ms, so the value is the time
        // within the cycle that the alpha functions map to opacity. Its duration and infinite
        // restart match the move animation, which keeps the two in step.
        final ValueAnimator dotAlphaAnim = ValueAnimator.ofInt(0, 1243).setDuration(1243);
        dotAlphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int time = (int) dotAlphaAnim.getAnimatedValue();
                int dot1Alpha = calculateDot1AlphaByTime(time);
                int dot2Alpha = calculateDot2AlphaByTime(time);
                // setColor also resets alpha, so the color is applied first and the computed alpha
                // after it.
                mDot1Paint.setColor(mTextCoverColor);
                mDot2Paint.setColor(mTextCoverColor);
                mDot1Paint.setAlpha(dot1Alpha);
                mDot2Paint.setAlpha(dot2Alpha);
            }
        });

        dotAlphaAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Both dots start hidden until the first update sets their alpha.
                mDot1Paint.setAlpha(0);
                mDot2Paint.setAlpha(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        dotAlphaAnim.setRepeatMode(ValueAnimator.RESTART);
        dotAlphaAnim.setRepeatCount(ValueAnimator.INFINITE);

        mDotAnimationSet = new AnimatorSet();
        mDotAnimationSet.playTogether(dotAlphaAnim, dotMoveAnimation);
    }


    /**
     * Dot 2 fades in over 0 to 83 ms, stays opaque until 1000, fades out by 1083 and stays hidden
     * until 1243. The slope is 255/83 per ms; for example, time 41 gives 125.96, truncated to 125,
     * and time 1042 gives -(255/83) * (-41), also 125. Times outside 0..1243 return 255.
     */
    private int calculateDot2AlphaByTime(int time) {
        int dot2Alpha;
        if (0 <= time && time <= 83) {
            double DAlpha = (255.0 / 83.0) * time;
            dot2Alpha = (int) DAlpha;
        } else if (83 < time && time <= 1000) {
            dot2Alpha = 255;
        } else if (1000 < time && time <= 1083) {
            double DAlpha = -(255.0 / 83.0) * (time - 1083);
            dot2Alpha = (int) DAlpha;
        } else if (1083 < time && time <= 1243) {
            dot2Alpha = 0;
        } else {
            dot2Alpha = 255;
        }
        return dot2Alpha;
    }

    /**
     * Dot 1 follows the same shape 160 ms later: hidden until 160, faded in by 243, opaque until
     * 1160, then faded out to 0 at 1243. For example, time 200 gives (255/83) * 40 = 122.9, which
     * truncates to 122. Times outside the range return 255.
     */
    private int calculateDot1AlphaByTime(int time) {
        int dot1Alpha;
        if (0 <= time && time <= 160) {
            dot1Alpha = 0;
        } else if (160 < time && time <= 243) {
            double DAlpha = (255.0 / 83.0) * (time - 160);
            dot1Alpha = (int) DAlpha;
        } else if (243 < time && time <= 1160) {
            dot1Alpha = 255;
        } else if (1160 < time && time <= 1243) {
            double DAlpha = -(255.0 / 83.0) * (time - 1243);
            dot1Alpha = (int) DAlpha;
        } else {
            dot1Alpha = 255;
        }
        return dot1Alpha;
    }

    public void startDotAnimation() {
        // The guard keeps a second call from restarting a set that is already running.
        if (!mDotAnimationSet.isStarted()) {
            mDotAnimationSet.start();
        }
    }

    public void stopDotAnimation() {
        if (mDotAnimationSet.isStarted()) {
            // After cancel, isStarted is false, so this redraw leaves the dots out.
            mDotAnimationSet.cancel();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mDotAnimationSet.isStarted()) {
            float cy = canvas.getHeight() / 2;

            float radius = DensityUtils.dp2px(getContext(), 2);
            // (getWidth() + textWidth) / 2 is the text's right edge when the text is centered in
            // the full width, and the dots start 7dp and 14dp beyond it plus the shared offset.
            // For example, a width of 300 and text of 100 put dot 1 at 200 + 7dp.
            canvas.drawCircle((getWidth() + textWidth) / 2 + DensityUtils.dp2px(getContext(), 7) + mDot1transX, cy, radius, mDot1Paint);
            canvas.drawCircle((getWidth() + textWidth) / 2 + DensityUtils.dp2px(getContext(), 14) + mDot2transX, cy, radius, mDot2Paint);
        }
    }


}
