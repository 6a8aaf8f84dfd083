/*
 * Drives a three-step overlay guide shown inside a caller-supplied root view. After construction,
 * init() looks up the step panels and buttons, chooses Chinese or English artwork through
 * LanguageConfig, registers this object as the click listener and shows the first step. Each back
 * or forward click moves a shared step index and shows only that step's panel. A forward press on
 * the last step saves a persistent "shown" flag through SPHelper and hides the whole root, and the
 * static hasShow() lets callers check that flag beforehand.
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

public class GuideViewEnHelper implements View.OnClickListener {
    /**
     * Root overlay; all child lookups search under it, and it is hidden as a whole when the guide
     * is finished.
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
    RelativeLayout rl_step3;

    /**
     * Only stores the root; nothing is looked up until init() runs, so clicks and step changes
     * depend on init() having been called first.
     */
    public GuideViewEnHelper(View view) {
        this.view = view;
    }

    public void init() {
        findView(view);
    }

    /**
     * Every id must exist under the root, because findViewById returns null for a missing id and
     * the setImageResource and setOnClickListener calls below would then throw.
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
        guide_step3_frame = (FrameLayout) view.findViewById(R.id.guide_step3_frame);
        iv_step3_arrow = (ImageView) view.findViewById(R.id.iv_step3_arrow);
        iv_step3_last = (ImageView) view.findViewById(R.id.iv_step3_last);
        iv_step3_next = (ImageView) view.findViewById(R.id.iv_step3_next);
        ll_step3_guide = (LinearLayout) view.findViewById(R.id.ll_step3_guide);
        rl_step3 = (RelativeLayout) view.findViewById(R.id.rl_step3);
        ImageView iv_step3_text = (ImageView) view.findViewById(R.id.iv_step3_text);
        // Both branches set the same eight views and differ only in resource names, so adding a
        // localized image means changing both branches.
        if (LanguageConfig.isZh()) {
            iv_step1_text.setImageResource(R.mipmap.guide_step1_text);
            iv_step1_next.setImageResource(R.mipmap.guide_ic_next);
            iv_step2_text.setImageResource(R.mipmap.guide_step2_text);
            iv_step2_last.setImageResource(R.mipmap.guide_step2_last);
            iv_step2_next.setImageResource(R.mipmap.guide_ic_next);
            iv_step3_text.setImageResource(R.mipmap.ic_step3_text);
            iv_step3_last.setImageResource(R.mipmap.guide_step2_last);
            // On the final step the forward button gets the finish image rather than next, because
            // a forward press there closes the guide.
            iv_step3_next.setImageResource(R.mipmap.guide_ic_finish);
        } else {
            iv_step1_text.setImageResource(R.mipmap.guide_step1_text_en);
            iv_step1_next.setImageResource(R.mipmap.guide_ic_next_en);
            iv_step2_text.setImageResource(R.mipmap.guide_step2_text_en);
            iv_step2_last.setImageResource(R.mipmap.guide_step2_last_en);
            iv_step2_next.setImageResource(R.mipmap.guide_ic_next_en);
            iv_step3_text.setImageResource(R.mipmap.ic_step3_text_en);
            iv_step3_last.setImageResource(R.mipmap.guide_step2_last_en);
            iv_step3_next.setImageResource(R.mipmap.guide_ic_finish_en);
        }
        // Step one has no back button, so five buttons are wired, all to this object's onClick.
        iv_step1_next.setOnClickListener(this);
        iv_step2_last.setOnClickListener(this);
        iv_step2_next.setOnClickListener(this);
        iv_step3_last.setOnClickListener(this);
        iv_step3_next.setOnClickListener(this);
        // Agrees with the field pos, which starts at 0, so the first forward click moves to index
        // 1.
        showStep(0);
    }

    @Override
    public void onClick(View v) {
        // Forward buttons all go to showNext and back buttons to showLast, so the stored step
        // index alone decides which panel comes next.
        switch (v.getId()) {
            case R.id.iv_step1_next:
            case R.id.iv_step2_next:
            case R.id.iv_step3_next:
                showNext();
                break;
            case R.id.iv_step2_last:
            case R.id.iv_step3_last:
                showLast();
                break;
        }
    }

    /**
     * Zero-based index of the visible step, from 0 to 2, shared by showNext and showLast.
     */
    private int pos;

    private void showLast() {
        // A back press on step 0 is ignored, which keeps pos from going negative.
        if (pos > 0) {
            pos--;
            showStep(pos);
        }
    }

    /**
     * Hides all three panels first so that exactly one is visible afterwards, and an index outside
     * 0 to 2 leaves all of them hidden. The parameter shadows the field pos.
     */
    private void showStep(int pos) {
        rl_step1.setVisibility(View.GONE);
        rl_step2.setVisibility(View.GONE);
        rl_step3.setVisibility(View.GONE);
        if (pos == 0) {
            rl_step1.setVisibility(View.VISIBLE);
        } else if (pos == 1) {
            rl_step2.setVisibility(View.VISIBLE);
        } else if (pos == 2) {
            rl_step3.setVisibility(View.VISIBLE);
        }
    }

    private void showNext() {
        // Example: starting at 0, two forward presses give 1 and then 2. The third press saves the
        // flag and hides the root, and pos stays at 2.
        if (pos >= 2) {
            markHasShow();
            view.setVisibility(View.GONE);
        } else {
            pos++;
            showStep(pos);
        }
    }

    /**
     * Uses the same preference key as GuideViewHelper, so finishing either guide reports both as
     * shown. The default false means the guide counts as unseen until it is finished once.
     */
    public static boolean hasShow() {
        return SPHelper.getBooleanData("guide_has_show", false);
    }

    public static void markHasShow() {
        SPHelper.saveBooleanData("guide_has_show", true);
    }
}
