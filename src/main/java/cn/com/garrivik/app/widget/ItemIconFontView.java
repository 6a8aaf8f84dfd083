/*
 * A compound settings row inflated from item_icon_font_view. It shows a text-based icon, a title,
 * a content line, an optional arrow and a divider. The setters ignore empty text, so an earlier
 * value stays on screen, and layout tweaks go through RelativeLayout.LayoutParams of the inflated
 * children.
 */
package cn.com.garrivik.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.yw.library.utils.DensityUtils;

public class ItemIconFontView extends RelativeLayout {

	/**
	 * The icon is shown as text: setItemAttrs passes it a string resource and setImageStr passes a
	 * raw string.
	 */
	private ImageTextView ivItemImage;
	private ImageView ivItemArrow;
	private TextView tvItemTitle;
	private TextView tvItemContent;
	private View view_divider;

	public ItemIconFontView(Context context) {
		super(context);
		init(context);
	}

	public ItemIconFontView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.item_icon_font_view, this);
		// Clickable, with a selector background, so the whole row shows a pressed state and takes
		// clicks.
		setClickable(true);
		setEnabled(true);
		setBackgroundResource(R.drawable.item_gray_selector);

		ivItemImage = (ImageTextView) findViewById(R.id.iv_itemImage);
		ivItemArrow = (ImageView) findViewById(R.id.iv_itemArrow);

		tvItemTitle = (TextView) findViewById(R.id.tv_itemTitle);
		tvItemContent = (TextView) findViewById(R.id.tv_itemContent);
		view_divider = findViewById(R.id.view_divider);

	}

	public void setItemAttrs(int imgResId, String title, String content, boolean showArrow) {
		// imgResId here is a string resource id. Zero or a negative value leaves the current icon
		// text in place.
		if(imgResId > 0) {
			ivItemImage.setText(getContext().getString(imgResId));
		}
		// An empty title or content keeps the previous text, so this method cannot clear a field.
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
			// The cast assumes the divider's parent in the layout is a RelativeLayout. The same
			// margin is applied to left and right, and top and bottom are reset to 0.
			RelativeLayout.LayoutParams layoutParams = (LayoutParams) view_divider.getLayoutParams();
			layoutParams.setMargins(margin, 0, margin, 0);
			view_divider.setLayoutParams(layoutParams);
		}
	}

	public void hideDivider() {
		if (view_divider != null) {
			// INVISIBLE keeps the divider's space, so the row height does not change.
			view_divider.setVisibility(INVISIBLE);
		}
	}

	public void showDivider() {
		if (view_divider != null) {
			view_divider.setVisibility(VISIBLE);
		}
	}

	public void setImageStr(String imageStr) {
		if (ivItemImage != null) {
			ivItemImage.setText(imageStr);
		}
	}

	public void hideImage () {
		if (ivItemImage != null) {
			ivItemImage.setVisibility(GONE);
		}
	}

	public void setTextMarginLeft(int marginLeft) {
		if (tvItemTitle != null) {
			RelativeLayout.LayoutParams layoutParams = (LayoutParams) tvItemTitle.getLayoutParams();
			// marginLeft is in dp and is converted to pixels. Top, right and bottom margins are
			// overwritten with 0.
			layoutParams.setMargins(DensityUtils.dp2px(getContext(), marginLeft), 0, 0 , 0);
			tvItemTitle.setLayoutParams(layoutParams);
		}
	}

	public String getTitle() {
		// Returns trimmed text, so leading or trailing spaces set on the view are not returned.
		return tvItemTitle.getText().toString().trim();
	}

	public String getContent() {
		return tvItemContent.getText().toString().trim();
	}

}
