/*
 * Compound row view that inflates a fixed layout holding an icon, a title, a description and an
 * arrow, and exposes setters for each part. Only the two-argument constructor, the one used when
 * the view comes from XML, inflates the layout and looks up the four child views. The one-argument
 * constructor leaves those fields unset, and every setter here relies on them.
 */
package cn.com.garrivik.app.module.device.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;

public class DeviceInfoItemView extends RelativeLayout {

    private ImageView imageView;
    private TextView textView;
    private TextView textDescription;
    private ImageView imageViewArrow;

    public DeviceInfoItemView(Context context) {
        super(context);
    }

    public DeviceInfoItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated content as children of this
        // RelativeLayout.
        inflater.inflate(R.layout.device_item_info_tree, this);

        //定义一个 ImageView 来承载图标
        this.imageView = (ImageView) findViewById(R.id.device_tree_thumb);
        //定义 TextView 来承载文字
        this.textView = (TextView) findViewById(R.id.device_tree_text);
        this.textDescription = (TextView) findViewById(R.id.device_tree_description);
        this.imageViewArrow = (ImageView) findViewById(R.id.device_tree_arrow);
    }

    /**
     * 设置图标
     */
    public void setImageResource(int resId){
        this.imageView.setImageResource(resId);
    }

    /**
     * 设置文字
     */
    public void setTextViewText(String text){
        this.textView.setText(text);
    }

    /**
     * 设置描述文字
     */
    public void setTextViewDescription(String text){
        this.textDescription.setText(text);
    }

    /**
     * true uses GONE, so the description takes no space in the row. false makes it visible again.
     */
    public void setDescriptionGone(boolean bool){
        if (bool) {
            textDescription.setVisibility(View.GONE);
        } else {
            textDescription.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule as the description: true removes the arrow from layout, false shows it.
     */
    public void setImageArrowGone(boolean bool){
        if (bool) {
            imageViewArrow.setVisibility(View.GONE);
        } else {
            imageViewArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     *设置文字尺寸
     */
    public void setTextSize(float size){
        // The single-argument TextView.setTextSize takes its value in scaled pixels (sp).
        this.textView.setTextSize(size);
    }

    public void setDescriptionSize(float size){
        this.textDescription.setTextSize(size);
    }

    /**
     * Expects a resolved ARGB color value, not a color resource id.
     */
    public void setTextColor(int color){
        this.textView.setTextColor(color);
    }

    public void setDescriptionColor(int color){
        this.textDescription.setTextColor(color);
    }
}
