/*
 * A compound settings row inflated from item_view, with a drawable or bitmap icon, title, content,
 * optional arrow and divider. Empty text arguments leave the current text unchanged. Child views
 * are bound only by the two-argument constructor.
 */
package cn.com.garrivik.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.yw.library.utils.DensityUtils;

public class ItemView extends RelativeLayout {

    private ImageView ivItemImage;
    private ImageView ivItemArrow;
    private TextView tvItemTitle;
    private TextView tvItemContent;
    private View view_divider;

    public ItemView(Context context) {
        // This constructor neither inflates the layout nor binds the child views, so every field
        // stays null and the null-guarded methods do nothing.
        super(context);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_view, this);
        // Clickable, with a selector background, so the row shows a pressed state.
        setClickable(true);
        setEnabled(true);
        setBackgroundResource(R.drawable.item_gray_selector);

        ivItemImage = (ImageView) findViewById(R.id.iv_itemImage);
        ivItemArrow = (ImageView) findViewById(R.id.iv_itemArrow);

        tvItemTitle = (TextView) findViewById(R.id.tv_itemTitle);
        tvItemContent = (TextView) findViewById(R.id.tv_itemContent);
        view_divider = findViewById(R.id.view_divider);
    }

    public void setItemAttrs(@DrawableRes int imgResId, String title, String content, boolean showArrow) {
        // A zero or negative resource id keeps the current image. Otherwise the drawable is set
        // directly on the icon.
        if(imgResId > 0) {
            ivItemImage.setImageResource(imgResId);
        }
        // Empty title or content keeps the earlier text.
        if(!TextUtils.isEmpty(title)) {
            tvItemTitle.setText(title);
        }
        if(!TextUtils.isEmpty(content)) {
            tvItemContent.setText(content);
        }
        if (showArrow) {
            ivItemArrow.setVisibility(VISIBLE);
        } else {
            ivItemArrow.setVisibility(GONE);
        }
    }

    public void setContent(String content) {
        if(!TextUtils.isEmpty(content)) {
            tvItemContent.setText(content);
        }
    }

    public void hideArrow() {
        if (ivItemArrow != null) {
            ivItemArrow.setVisibility(GONE);
        }
    }

    public void setDividerMargin() {
        if (view_divider != null) {
            int margin = DensityUtils.dimensResId2Px(getContext(), R.dimen.login_divider_margin_left);
            // The cast requires the divider's parent to be a RelativeLayout. The margin from
            // login_divider_margin_left is applied to both sides.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) view_divider.getLayoutParams();
            layoutParams.setMargins(margin, 0, margin, 0);
            view_divider.setLayoutParams(layoutParams);
        }
    }

    public void hideDivider() {
        if (view_divider != null) {
            // INVISIBLE rather than GONE keeps the row's height stable.
            view_divider.setVisibility(INVISIBLE);
        }
    }

    public void showDivider() {
        if (view_divider != null) {
            view_divider.setVisibility(VISIBLE);
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        if (ivItemImage != null) {
            // Replaces any drawable set by setItemAttrs.
            ivItemImage.setImageBitmap(bitmap);
        }
    }

    public String getTitle() {
        // Text is trimmed before it is returned.
        return tvItemTitle.getText().toString().trim();
    }

    public String getContent() {
        return tvItemContent.getText().toString().trim();
    }

}
