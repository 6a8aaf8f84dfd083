/*
 * Drives a four-step overlay guide inside a caller-supplied root view and can notify the caller
 * when it is finished. init() resolves the step panels and buttons, applies Chinese or English
 * artwork according to LanguageConfig, wires this object as the click handler and shows the first
 * step. A single step index shared by the back and forward handlers selects which one of the four
 * panels is visible. A forward press on the fourth step saves the persistent "shown" flag, hides
 * the root and then calls the optional finish listener, so setOnFinishListener only has an effect
 * if it is called before that press.
 */
package cn.com.garrivik.app.module.main.helper;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.yw.library.helper.SPHelper;

public class GuideViewHelper implements View.OnClickListener {
    /**
     * Root overlay that holds every looked-up child; it is hidden when the guide completes and is
     * passed to the finish listener.
     */
    private View view;
    ImageView iv_image;
    TextView tv_content;
    LinearLayout ll_step1;
    ImageView iv_step1_arrow;
    ImageView iv_step1_next;
    RelativeLayout rl_step1;
    ImageView iv_toolbar_right_title;
    LinearLayout ll_step3_guide;

    FrameLayout guide_step3_frame;
    ImageView iv_step3_arrow;
    ImageView iv_step3_last;
    ImageView iv_step3_next;


    ImageView iv_step2_image;
    LinearLayout ll_step2_guide;
    ImageView iv_step2_text;
    ImageView iv_step2_last;
    ImageView iv_step2_next;
    RelativeLayout rl_step2;
    ImageView iv_msg;
    TextView tv_msg;
    ImageView iv_step4_arrow;
    ImageView iv_step4_text;
    ImageView iv_step4_last;
    ImageView iv_step4_finish;
    LinearLayout ll_step4_guide;
    RelativeLayout rl_step3;
    RelativeLayout rl_step4;
    RelativeLayout rl_step4_content;

    /**
     * Stores the root only. init() must run before any step is shown or any click is handled.
     */
    public GuideViewHelper(View view) {
        this.view = view;
    }

    public void init() {
        findView(view);
    }

    /**
     * Each id must be present under the root, because a missing one makes findViewById return null
     * and the later image or listener calls would throw.
     */
    private void findView(View view) {
        iv_image = view.findViewById(R.id.iv_image);
        tv_content = view.findViewById(R.id.tv_content);
        ll_step1 = view.findViewById(R.id.ll_step1);
        iv_step1_arrow = view.findViewById(R.id.iv_step1_arrow);
        iv_step1_next = view.findViewById(R.id.iv_step1_next);
        rl_step1 = view.findViewById(R.id.rl_step1);
        ImageView iv_step1_text = view.findViewById(R.id.iv_step1_text);
        iv_step2_image = view.findViewById(R.id.iv_step2_image);
        iv_step2_text = view.findViewById(R.id.iv_step2_text);
        iv_step2_last = view.findViewById(R.id.iv_step2_last);
        iv_step2_next = view.findViewById(R.id.iv_step2_next);
        ll_step2_guide = view.findViewById(R.id.ll_step2_guide);
        rl_step2 = view.findViewById(R.id.rl_step2);
        iv_toolbar_right_title = view.findViewById(R.id.iv_toolbar_right_title);
        guide_step3_frame = view.findViewById(R.id.guide_step3_frame);
        iv_step3_arrow = view.findViewById(R.id.iv_step3_arrow);
        iv_step3_last = view.findViewById(R.id.iv_step3_last);
        iv_step3_next = view.findViewById(R.id.iv_step3_next);
        ll_step3_guide = view.findViewById(R.id.ll_step3_guide);
        rl_step3 = view.findViewById(R.id.rl_step3);
        ImageView iv_step3_text = view.findViewById(R.id.iv_step3_text);
        iv_msg = view.findViewById(R.id.iv_msg);
        tv_msg = view.findViewById(R.id.tv_msg);
        rl_step4_content = view.findViewById(R.id.rl_step4_content);
        iv_step4_arrow = view.findViewById(R.id.iv_step4_arrow);
        iv_step4_text = view.findViewById(R.id.iv_step4_text);
        iv_step4_last = view.findViewById(R.id.iv_step4_last);
        iv_step4_finish = view.findViewById(R.id.iv_step4_finish);
        ll_step4_guide = view.findViewById(R.id.ll_step4_guide);
        rl_step4 = view.findViewById(R.id.rl_step4);
        // Both language branches set the same eleven views, so a new localized image needs an
        // entry in each branch.
        if (LanguageConfig.isZh()) {
            iv_step1_text.setImageResource(R.mipmap.guide_step1_text);
            iv_step1_next.setImageResource(R.mipmap.guide_ic_next);
            iv_step2_text.setImageResource(R.mipmap.guide_step2_text);
            iv_step2_last.setImageResource(R.mipmap.guide_step2_last);
            iv_step2_next.setImageResource(R.mipmap.guide_ic_next);
            iv_step3_text.setImageResource(R.mipmap.ic_step3_text);
            iv_step3_last.setImageResource(R.mipmap.guide_step2_last);
            // The third step still shows the next image because a fourth step follows. The finish
            // image is on the fourth step's own button.
            iv_step3_next.setImageResource(R.mipmap.guide_ic_next);
            iv_step4_text.setImageResource(R.mipmap.guide_step4_text);
            iv_step4_last.setImageResource(R.mipmap.guide_step2_last);
            iv_step4_finish.setImageResource(R.mipmap.guide_ic_finish);
        } else {
            iv_step1_text.setImageResource(R.mipmap.guide_step1_text_en);
            iv_step1_next.setImageResource(R.mipmap.guide_ic_next_en);
            iv_step2_text.setImageResource(R.mipmap.guide_step2_text_en);
            iv_step2_last.setImageResource(R.mipmap.guide_step2_last_en);
            iv_step2_next.setImageResource(R.mipmap.guide_ic_next_en);
            iv_step3_text.setImageResource(R.mipmap.ic_step3_text_en);
            iv_step3_last.setImageResource(R.mipmap.guide_step2_last_en);
            iv_step3_next.setImageResource(R.mipmap.guide_ic_next_en);
            iv_step4_text.setImageResource(R.mipmap.guide_step4_text_en);
            iv_step4_last.setImageResource(R.mipmap.guide_step2_last_en);
            iv_step4_finish.setImageResource(R.mipmap.guide_ic_finish_en);
        }
        // Seven buttons are wired, one forward button and one back button per step, except that
        // step one has no back button.
        iv_step1_next.setOnClickListener(this);
        iv_step2_last.setOnClickListener(this);
        iv_step2_next.setOnClickListener(this);
        iv_step3_last.setOnClickListener(this);
        iv_step3_next.setOnClickListener(this);
        iv_step4_last.setOnClickListener(this);
        iv_step4_finish.setOnClickListener(this);
        showStep(0);
    }

    @Override
    public void onClick(View v) {
        // The finish button is grouped with the next buttons, so finishing is just a forward move
        // from the last index.
        switch (v.getId()) {
            case R.id.iv_step1_next:
            case R.id.iv_step2_next:
            case R.id.iv_step3_next:
            case R.id.iv_step4_finish:
                showNext();
                break;
            case R.id.iv_step2_last:
            case R.id.iv_step3_last:
            case R.id.iv_step4_last:
                showLast();
                break;
        }
    }

    /**
     * Zero-based index of the visible step, from 0 to 3, read and changed only by showLast and
     * showNext.
     */
    private int pos;

    private void showLast() {
        // A back press on step 0 is ignored, which keeps the index at 0 or above.
        if (pos > 0) {
            pos--;
            showStep(pos);
        }
    }

    /**
     * Clears all four panels before showing one, so at most one is visible. An index outside 0 to
     * 3 leaves them all hidden. The parameter shadows the field pos.
     */
    private void showStep(int pos) {
        rl_step1.setVisibility(View.GONE);
        rl_step2.setVisibility(View.GONE);
        rl_step3.setVisibility(View.GONE);
        rl_step4.setVisibility(View.GONE);
        if (pos == 0) {
            rl_step1.setVisibility(View.VISIBLE);
        } else if (pos == 1) {
            rl_step2.setVisibility(View.VISIBLE);
        } else if (pos == 2) {
            rl_step3.setVisibility(View.VISIBLE);
        } else if (pos == 3) {
            rl_step4.setVisibility(View.VISIBLE);
        }
    }

    private void showNext() {
        // Example: from 0, three forward presses give 1, 2 and 3. The fourth saves the flag, hides
        // the root and notifies the listener, and pos remains 3.
        if (pos >= 3) {
            markHasShow();
            view.setVisibility(View.GONE);
            // The listener is read at finish time, after the flag is saved and the root is hidden.
            // It receives the root view, not the button that was clicked.
            if (finishListener != null) {
                finishListener.onClick(view);
            }
        } else {
            pos++;
            showStep(pos);
        }
    }

    /**
     * Shares its preference key with GuideViewEnHelper, so finishing either guide makes both
     * report true. It stays false until a guide has been completed.
     */
    public static boolean hasShow() {
        return SPHelper.getBooleanData("guide_has_show", false);
    }

    public static void markHasShow() {
        SPHelper.saveBooleanData("guide_has_show", true);
    }

    /**
     * Optional callback, null unless set, and invoked at most once per completion through
     * showNext.
     */
    private View.OnClickListener finishListener;

    public void setOnFinishListener(View.OnClickListener finishListener) {
        this.finishListener = finishListener;
    }
}
