/*
 * Popup window offering two registration ways as text rows. The caller marks the current way with
 * setRegisterWay and learns the chosen one through the OnItemClickListener.
 */
package cn.com.garrivik.user.module.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.garrivik.user.R;
import cn.yw.library.base.recy.OnItemClickListener;

/**
 * 注册方式选择弹窗: phone (position 0) or email (position 1); the current way is highlighted.
 */
public class RegisterWayPop extends PopupWindow implements View.OnClickListener {

    private final TextView tvPhone;
    private final TextView tvEmail;
    /**
     * Both colours are resolved once in the constructor; setRegisterWay only swaps between them.
     */
    private final int normalColor;
    private final int selectColor;
    private OnItemClickListener onItemClickListener;

    public RegisterWayPop(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.user_pop_register_way, null);
        tvPhone = (TextView) view.findViewById(R.id.tv_way_phone);
        tvEmail = (TextView) view.findViewById(R.id.tv_way_email);
        tvPhone.setOnClickListener(this);
        tvEmail.setOnClickListener(this);
        normalColor = context.getResources().getColor(R.color.color_333333);
        selectColor = context.getResources().getColor(R.color.color_common_blue);
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        // With focusable and outside-touchable set, the transparent background lets a touch
        // outside the window dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * 0 phone, 1 email (LoginActivity.REGISTER_WAY_*).
     */
    public void setRegisterWay(int registerWay) {
        tvPhone.setTextColor(registerWay == 0 ? selectColor : normalColor);
        // Any other value leaves both rows in the normal colour.
        tvEmail.setTextColor(registerWay == 1 ? selectColor : normalColor);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // Any view other than the phone row reports position 1. With a listener set the popup
            // stays open, so the listener has to dismiss it; without one, a tap only closes it.
            onItemClickListener.onItemClick(v, v == tvPhone ? 0 : 1);
        } else {
            dismiss();
        }
    }
}
