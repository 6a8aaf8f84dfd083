/*
 * Decides the first screen. init either finishes a duplicate launcher start, shows the guide
 * pager, or calls goNext straight away. The guide builds one dot per image, a pager over three
 * parallel resource arrays, and a page listener that recolours the dots and swaps Skip for Start
 * on the last page. Both buttons share onClick, which records the guide as seen before leaving.
 * goNext always finishes this activity.
 */
package cn.com.garrivik.app.module.launch.control;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.launch.helper.GuidePageHelper;
import cn.com.garrivik.app.module.user.control.LoginActivity;
import cn.yw.library.utils.DensityUtils;

/**
 * 启动页: on the first start of a guide version it shows the guide pages, then opens the login
 * screen when nobody is logged in, else the main screen of the saved area.
 */
public class LaunchActivity extends BaseAppActivity implements View.OnClickListener {

    /**
     * The three arrays are parallel and indexed by page; they must stay the same length, since
     * getCount uses GUIDE_IMAGES.length for all of them.
     */
    private static final int[] GUIDE_IMAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};
    private static final int[] GUIDE_TITLES = {R.string.guide_title_1, R.string.guide_title_2, R.string.guide_title_3};
    private static final int[] GUIDE_CONTENTS = {R.string.guide_content_1, R.string.guide_content_2, R.string.guide_content_3};

    private View frameGuide;
    private ViewPager viewPager;
    private LinearLayout llDots;
    private TextView tvStart;
    private TextView tvSkip;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_launch;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean handleTitleBar() {
        return false;
    }

    @Override
    protected boolean handleStatusBar() {
        return false;
    }

    @Override
    protected TransitionMode getStartOverridePendingTransitionMode() {
        return TransitionMode.NONE;
    }

    @Override
    protected void findView(View view) {
        frameGuide = view.findViewById(R.id.frame_guide);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        llDots = (LinearLayout) view.findViewById(R.id.ll_guide_dots);
        tvStart = (TextView) view.findViewById(R.id.tv_guide_start);
        tvSkip = (TextView) view.findViewById(R.id.tv_guide_skip);
    }

    @Override
    protected void init() {
        // Swipe-back and the exit transition are turned off, so this screen leaves with no gesture
        // and no animation.
        setSwipeBackEnable(false);
        setEndTransitionMode(TransitionMode.NONE);
        // Started again from the launcher while the app runs: the task just comes to the front.
        Intent intent = getIntent();
        if (!isTaskRoot() && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
            finish();
            return;
        }
        // GuidePageHelper decides per guide version; once saveGuideHasShow has run, later starts
        // go straight to goNext.
        if (GuidePageHelper.showGuidePage()) {
            showGuide();
        } else {
            goNext();
        }
    }

    @Override
    protected void setListener() {
        tvStart.setOnClickListener(this);
        tvSkip.setOnClickListener(this);
    }

    @Override
    public void loadNetData() {
    }

    @Override
    public void onClick(View v) {
        // Start on the last page and skip on any page both end the guide for this version.
        GuidePageHelper.saveGuideHasShow();
        // The flag is saved before goNext, so the next start skips the guide whichever button was
        // pressed.
        goNext();
    }

    private void goNext() {
        // Login state picks the target: a logged-in user gets the main intent LanguageConfig
        // builds, anyone else gets LoginActivity.
        Intent intent = UserDataManager.isLogin()
                ? LanguageConfig.getMainIntent(this)
                : new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    private void showGuide() {
        frameGuide.setVisibility(View.VISIBLE);
        // Dots are 8 dp with half a dot of margin on each side, so their centres are 16 dp apart;
        // at 3x density that is 24 px dots with 12 px margins.
        int size = DensityUtils.dp2px(this, 8);
        for (int i = 0; i < GUIDE_IMAGES.length; i++) {
            ImageView dot = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            // Dots are added without an image; selectPage gives each one its colour.
            llDots.addView(dot, lp);
        }
        viewPager.setAdapter(new GuideAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });
        // ViewPager does not call onPageSelected for the initial page, so the first dot and the
        // buttons are set by hand here.
        selectPage(0);
    }

    private void selectPage(int position) {
        for (int i = 0; i < llDots.getChildCount(); i++) {
            ((ImageView) llDots.getChildAt(i)).setImageResource(i == position ? R.drawable.dot_green : R.drawable.dot_gray);
        }
        // With three pages, only position 2 counts as last. Start uses INVISIBLE elsewhere and
        // keeps its space, while Skip uses GONE on the last page and gives its space up.
        boolean last = position == GUIDE_IMAGES.length - 1;
        tvStart.setVisibility(last ? View.VISIBLE : View.INVISIBLE);
        tvSkip.setVisibility(last ? View.GONE : View.VISIBLE);
    }

    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return GUIDE_IMAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_guide_page, container, false);
            ImageView ivImage = (ImageView) page.findViewById(R.id.iv_guide_image);
            // The image is cut to the screen's ratio when it is taller than the screen.
            Bitmap bitmap = GuidePageHelper.getScaleImage(LaunchActivity.this, GUIDE_IMAGES[position]);
            // Falls back to the plain resource when no scaled bitmap could be made.
            if (bitmap != null) {
                ivImage.setImageBitmap(bitmap);
            } else {
                ivImage.setImageResource(GUIDE_IMAGES[position]);
            }
            ((TextView) page.findViewById(R.id.tv_guide_title)).setText(GUIDE_TITLES[position]);
            ((TextView) page.findViewById(R.id.tv_guide_content)).setText(GUIDE_CONTENTS[position]);
            // The page was inflated with attachToRoot false, so it has to be added to the
            // container here.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
