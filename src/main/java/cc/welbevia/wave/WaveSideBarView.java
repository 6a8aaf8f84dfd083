/*
 * Draws a column of letters at the right edge and turns a vertical drag on it into letter choices.
 * onTouchEvent passes the finger's y to updateTouch, which stores mTouchY and the chosen index
 * mChoose, while animateRatio moves mRatio between 0 and 1. onDraw reads those three fields each
 * frame to shape the wave, push nearby letters left and place the ball. mChoose is -1 while
 * nothing is chosen, and is cleared when the finger lifts or the letters are replaced.
 */
package cc.welbevia.wave;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * A–Z index bar drawn along the right edge. Touching it swells a wave out of the edge at the
 * finger, shows the touched letter large in a ball beside the wave and reports each new letter.
 * Touches left of the bar are not consumed, so the view can lie over the list it indexes.
 */
public class WaveSideBarView extends View {

    /**
     * Called with the letter under the finger each time it changes.
     */
    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    /**
     * Letters drawn top to bottom, one equal slot each; null or empty makes the view draw nothing
     * and pass every touch on.
     */
    private List<String> mLetters;
    private OnTouchLetterChangeListener mListener;
    /**
     * Index into mLetters of the chosen letter, or -1 for none; onDraw and updateTouch both read
     * it.
     */
    private int mChoose = -1;
    private final Paint mLettersPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fills both the wave and the ball, so they share the background color attribute.
     */
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWavePath = new Path();
    private int mTextColor;
    private int mChooseTextColor;
    private float mTextSize;
    private float mChooseTextSize;
    /**
     * Sets the wave's reach: it spans 3 * mRadius above and below the finger, and letters within
     * that distance are pushed left.
     */
    private float mRadius;
    private float mBallRadius;
    /**
     * Gap above the first slot and below the last, and on each side of the letter strip.
     */
    private float mPadding;
    /** Finger y and the wave's swell, 0 (hidden) to 1 (fully out). */
    private float mTouchY;
    private float mRatio;
    private ValueAnimator mAnimator;

    public WaveSideBarView(Context context) {
        this(context, null);
    }

    public WaveSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLetters = Arrays.asList(context.getResources().getStringArray(R.array.waveSideBarLetters));
        mChooseTextSize = context.getResources().getDimension(R.dimen.textSize_sidebar_choose);
        mPadding = context.getResources().getDimension(R.dimen.textSize_sidebar_padding);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveSideBarView);
        mTextColor = a.getColor(R.styleable.WaveSideBarView_sidebarTextColor, Color.GRAY);
        int waveColor = a.getColor(R.styleable.WaveSideBarView_sidebarBackgroundColor, 0xFF1E88E5);
        mChooseTextColor = a.getColor(R.styleable.WaveSideBarView_sidebarChooseTextColor, Color.WHITE);
        mTextSize = a.getDimension(R.styleable.WaveSideBarView_sidebarTextSize,
                context.getResources().getDimension(R.dimen.textSize_sidebar));
        float largeTextSize = a.getDimension(R.styleable.WaveSideBarView_sidebarLargeTextSize,
                context.getResources().getDimension(R.dimen.large_textSize_sidebar));
        mRadius = a.getDimension(R.styleable.WaveSideBarView_sidebarRadius,
                context.getResources().getDimension(R.dimen.radius_sidebar));
        mBallRadius = a.getDimension(R.styleable.WaveSideBarView_sidebarBallRadius,
                context.getResources().getDimension(R.dimen.ball_radius_sidebar));
        a.recycle();

        mLettersPaint.setTextAlign(Paint.Align.CENTER);
        mWavePaint.setStyle(Paint.Style.FILL);
        mWavePaint.setColor(waveColor);
        mBallTextPaint.setTextAlign(Paint.Align.CENTER);
        mBallTextPaint.setColor(mChooseTextColor);
        mBallTextPaint.setTextSize(largeTextSize);
        mBallTextPaint.setFakeBoldText(true);
    }

    public void setLetters(List<String> letters) {
        mLetters = letters;
        // The old index may not exist in the new list, so the choice is cleared.
        mChoose = -1;
        invalidate();
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        mListener = listener;
    }

    /** Width of the strip holding the letters, at the right edge. */
    private float barWidth() {
        // Fits the larger of the two text sizes; sizes 12 and 16 with mPadding 4 give 16 + 8 = 24.
        return Math.max(mTextSize, mChooseTextSize) + 2 * mPadding;
    }

    private float itemHeight() {
        int count = mLetters == null ? 0 : mLetters.size();
        // Slots share the height left after top and bottom padding: 800 px high, mPadding 4 and 26
        // letters give 792 / 26 ≈ 30.5 each. A null or empty list gives 0, so nothing divides by
        // zero.
        return count == 0 ? 0 : (getHeight() - 2 * mPadding) / count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters == null || mLetters.isEmpty()) {
            return;
        }
        float width = getWidth();
        float itemHeight = itemHeight();
        float barCenterX = width - barWidth() / 2;

        // The wave: a bump out of the right edge centred on the finger, as wide as mRatio allows.
        if (mRatio > 0) {
            // Reach of the tip: with barWidth 24 and mRadius 20 the full swell puts the tip 24 +
            // 40 = 64 px in from the right edge, and mRatio 0.5 puts it at 32.
            float bulge = (barWidth() + 2 * mRadius) * mRatio;
            float span = 3 * mRadius;
            mWavePath.reset();
            mWavePath.moveTo(width, mTouchY - span);
            // Each cubic has one control point on the edge and one level with the tip, both at
            // half-span, so the bump leaves the edge flat and is flat at the tip; close() returns
            // along the right edge.
            mWavePath.cubicTo(width, mTouchY - span / 2, width - bulge, mTouchY - span / 2, width - bulge, mTouchY);
            mWavePath.cubicTo(width - bulge, mTouchY + span / 2, width, mTouchY + span / 2, width, mTouchY + span);
            mWavePath.close();
            canvas.drawPath(mWavePath, mWavePaint);
        }

        for (int i = 0; i < mLetters.size(); i++) {
            boolean chosen = i == mChoose;
            mLettersPaint.setColor(chosen ? mChooseTextColor : mTextColor);
            mLettersPaint.setTextSize(chosen ? mChooseTextSize : mTextSize);
            mLettersPaint.setFakeBoldText(chosen);
            float centerY = mPadding + itemHeight * i + itemHeight / 2;
            // Letters near the finger move left with the wave, so they stay readable on it.
            float x = barCenterX;
            if (mRatio > 0) {
                float distance = Math.abs(centerY - mTouchY);
                if (distance < 3 * mRadius) {
                    // The push falls off linearly with distance: with barWidth 24, mRadius 20 and
                    // full swell, a letter level with the finger moves 44 px, one 30 px away moves
                    // 22, and one 60 px or more away stays put.
                    x -= (barWidth() + mRadius) * mRatio * (1 - distance / (3 * mRadius));
                }
            }
            Paint.FontMetrics fm = mLettersPaint.getFontMetrics();
            // Ascent is negative, so with ascent -11 and descent 3 the baseline goes 4 px below
            // centerY and the glyphs sit centred in the slot.
            canvas.drawText(mLetters.get(i), x, centerY - (fm.ascent + fm.descent) / 2, mLettersPaint);
        }

        // The ball with the chosen letter, left of the wave's tip.
        if (mRatio > 0 && mChoose >= 0 && mChoose < mLetters.size()) {
            // Centre of the ball, 1.5 ball radii left of the tip: with barWidth 24, mRadius 20 and
            // mBallRadius 30, the full swell puts it 24 + 40 + 45 = 109 px in from the edge, 45 px
            // past the 64 px tip.
            float ballX = width - (barWidth() + 2 * mRadius + mBallRadius * 1.5f) * mRatio;
            // Clamps the centre to [mBallRadius, height - mBallRadius], so the whole circle stays
            // inside the view near the top and bottom.
            float ballY = Math.max(mBallRadius, Math.min(getHeight() - mBallRadius, mTouchY));
            canvas.drawCircle(ballX, ballY, mBallRadius, mWavePaint);
            Paint.FontMetrics fm = mBallTextPaint.getFontMetrics();
            canvas.drawText(mLetters.get(mChoose), ballX, ballY - (fm.ascent + fm.descent) / 2, mBallTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters == null || mLetters.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only touches on the letter strip start the index; the rest goes to the views below.
                if (event.getX() < getWidth() - barWidth() - mPadding) {
                    // Declining the DOWN gives this view none of the gesture; in the example sizes
                    // the strip is the right-most 24 + 4 = 28 px.
                    return false;
                }
                // Stops a scrolling parent, such as the list, from taking over the drag as a
                // scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                animateRatio(1f);
                updateTouch(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                updateTouch(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animateRatio(0f);
                // Cleared at once, so the ball and highlight vanish on the next frame while the
                // wave shrinks over 200 ms; no letter is reported on lift.
                mChoose = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateTouch(float y) {
        mTouchY = y;
        float itemHeight = itemHeight();
        // A height of at most 2 * mPadding gives a slot of 0 or less, and index 0 is used.
        // Example: y 100, mPadding 4 and slot 30.5 give 96 / 30.5 = 3.1, index 3.
        int index = itemHeight <= 0 ? 0 : (int) ((y - mPadding) / itemHeight);
        // Clamping keeps drags above the first slot or below the last on the end letters.
        index = Math.max(0, Math.min(mLetters.size() - 1, index));
        // Fires only when the index changes, not on every move within one slot.
        if (index != mChoose) {
            mChoose = index;
            if (mListener != null) {
                mListener.onLetterChange(mLetters.get(index));
            }
        }
        invalidate();
    }

    private void animateRatio(float to) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current mRatio, so a lift during the swell shrinks from where it is,
        // with no jump.
        mAnimator = ValueAnimator.ofFloat(mRatio, to);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // After a lift this redraw is the only one, so the shrinking wave depends on it.
                mRatio = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }
}
