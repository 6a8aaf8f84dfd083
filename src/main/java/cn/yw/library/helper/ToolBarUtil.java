/*
 * Static helpers that fill in or hide the fixed child views of a custom Toolbar layout: a centre
 * title text and image, left and right texts, a left image, two right images and a right frame for
 * a custom view. Each call looks the child up by id and does nothing if the toolbar is null or the
 * child is missing. Setters make the slot visible and set its content, and hide methods set it
 * GONE. Calls can come in any order, and a later call on the same slot overwrites the earlier one.
 */
package cn.yw.library.helper;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yw.library.R;

public class ToolBarUtil {
    /**
     *     左："<"  右" 无
     */
    public static final int MODE_DEFAULT = 1;

    /**
     * @param activity 不能为null
     */
    public static void setToolBarAttrs(final Activity activity, Toolbar toolbar, String title, int mode) {
        // A null toolbar makes the whole call a no-op, including the back button setup below.
        if (toolbar != null) {
            TextView textView = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(title);
            }

            // Any mode other than 1 only sets the title and leaves the left image as it was.
            if (mode == MODE_DEFAULT) {
                // Reuses the left-image slot, so a later setToolBarLeftImage call with a listener
                // replaces both this icon and the back action.
                setToolBarLeftImage(toolbar , R.mipmap.title_left_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity is only used on click, so a null activity fails with a
                        // NullPointerException when the back image is tapped, not here.
                        activity.finish();
                    }
                });

            }
        }
    }

    public static void setToolBarTitle(Toolbar toolbar, String title) {
        if (toolbar != null) {
            TextView textView = (TextView) toolbar.findViewById(R.id.tv_toolbar_title);
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(title);
            }
        }
    }
    /**
     * Only shows the title image and does not hide the text title, so both can be visible at once.
     */
    public static void setToolBarImageTitle(@DrawableRes int resId, Toolbar toolbar) {
        if (toolbar != null) {
            ImageView imageView = (ImageView) toolbar.findViewById(R.id.iv_toolbar_title);
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(resId);
            }
        }
    }


    public static void setToolBarLeftTitle(Toolbar toolbar, String title, View.OnClickListener onClickListener) {
        if (toolbar != null) {
            TextView textView = (TextView) toolbar.findViewById(R.id.tv_toolbar_left_title);
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(title);
            }

            // A null listener is skipped rather than cleared, so a listener set by an earlier call
            // stays active.
            if (textView != null && onClickListener != null) {
                textView.setOnClickListener(onClickListener);
            }
        }
    }

    public static void hideToolBarLeftTitle(Toolbar toolbar) {
        if (toolbar != null) {
            TextView textView = (TextView) toolbar.findViewById(R.id.tv_toolbar_left_title);
            if (textView != null) {
                // Text and listener are kept, so the next setToolBarLeftTitle call simply makes
                // the slot visible again.
                textView.setVisibility(View.GONE);
            }
        }
    }

    public static void setToolBarRightTitle(Toolbar toolbar, String title, View.OnClickListener onClickListener) {
        if (toolbar != null) {
            TextView textView = (TextView) toolbar.findViewById(R.id.tv_toolbar_right_title);
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(title);
            }

            if (textView != null && onClickListener != null) {
                textView.setOnClickListener(onClickListener);
            }
        }
    }

    public static void hideToolBarRightTitle(Toolbar toolbar) {
        if (toolbar != null) {
            TextView textView = (TextView) toolbar.findViewById(R.id.tv_toolbar_right_title);
            if (textView != null) {
                textView.setVisibility(View.GONE);
                // Unlike hideToolBarLeftTitle, this also clears the text, so the old title does
                // not come back if the view is made visible some other way.
                textView.setText("");
            }
        }
    }

    public static void setToolBarLeftImage(Toolbar toolbar, @DrawableRes int imageResId, View.OnClickListener onClickListener) {
        if (toolbar != null) {
            ImageView imageView = (ImageView) toolbar.findViewById(R.id.iv_toolbar_left_title);
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(imageResId);
            }

            // As with the text slots, passing null keeps any earlier listener, including the back
            // action from setToolBarAttrs.
            if (imageView != null && onClickListener != null) {
                imageView.setOnClickListener(onClickListener);
            }
        }
    }

    public static void hideToolBarLeftImage(Toolbar toolbar) {
        if (toolbar != null) {
            ImageView imageView = (ImageView) toolbar.findViewById(R.id.iv_toolbar_left_title);
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    public static void setToolBarRightImage(Toolbar toolbar, @DrawableRes int imageResId, View.OnClickListener onClickListener) {
        if (toolbar != null) {
            ImageView imageView = (ImageView) toolbar.findViewById(R.id.iv_toolbar_right_title);
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(imageResId);
            }

            if (imageView != null && onClickListener != null) {
                imageView.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * A separate right-side slot with its own id, so it can be shown next to the first right
     * image.
     */
    public static void setToolBarRightSecondImage(Toolbar toolbar, @DrawableRes int imageResId, View.OnClickListener onClickListener) {
        if (toolbar != null) {
            ImageView imageView = (ImageView) toolbar.findViewById(R.id.iv_toolbar_right_second_title);
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(imageResId);
            }

            if (imageView != null && onClickListener != null) {
                imageView.setOnClickListener(onClickListener);
            }
        }
    }

    public static void hideToolBarRightSecondImage(Toolbar toolbar) {
        if (toolbar != null) {
            ImageView imageView = (ImageView) toolbar.findViewById(R.id.iv_toolbar_right_second_title);
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    public static void hideToolBarRightImage(Toolbar toolbar) {
        if (toolbar != null) {
            ImageView imageView = (ImageView) toolbar.findViewById(R.id.iv_toolbar_right_title);
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    public static void addCustomRightView(Toolbar toolbar, View view) {
        if (toolbar != null) {
            FrameLayout frameLayout = (FrameLayout) toolbar.findViewById(R.id.frame_toolbar_right);
            // A null view leaves the frame unchanged and does not hide it.
            if (frameLayout != null && view != null) {
                // Clearing first keeps at most one custom view in the frame. Re-adding the same
                // view is fine, but a view attached to another parent is rejected by addView.
                frameLayout.removeAllViews();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                );
                frameLayout.addView(view, layoutParams);
                frameLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void hideCustomRightView(Toolbar toolbar) {
        if (toolbar != null) {
            FrameLayout frameLayout = (FrameLayout) toolbar.findViewById(R.id.frame_toolbar_right);
            if (frameLayout != null) {
                // The custom view stays in the frame while hidden. The next addCustomRightView
                // call replaces it.
                frameLayout.setVisibility(View.GONE);
            }
        }
    }
}
