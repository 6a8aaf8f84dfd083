/*
 * Shows a bottom sheet with photograph, albums and cancel entries for choosing a user icon source.
 * The constructor inflates the layout and binds the views straight away, so callers can attach the
 * photograph and albums click handlers before the dialog is shown. `onCreate` then installs that
 * view and docks the window full-width at the bottom.
 */
package cn.com.garrivik.app.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.garrivik.app.R;

/**
 * 选择用户头像弹出
 */
public class SelectUserIconDialog extends AlertDialog {
    private final Context mContext;
    private final View contentView;
    private TextView tv_cacel;
    private TextView tv_photograph;
    private TextView tv_albums;

    /**
     * A null listener is ignored, so any handler set earlier stays in place. The click handler
     * does not dismiss the dialog; the caller's listener must do that if needed.
     */
    public void setPhotoGraphOnClickListener(View.OnClickListener photoGraphOnClickListener) {
        if (photoGraphOnClickListener != null) {
            tv_photograph.setOnClickListener(photoGraphOnClickListener);
        }
    }

    public void setAlbumsOnClickListener(View.OnClickListener albumsOnClickListener) {
        if (albumsOnClickListener != null) {
            tv_albums.setOnClickListener(albumsOnClickListener);
        }
    }

    public SelectUserIconDialog(Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
        this.mContext = context;
        // Inflated in the constructor rather than in `onCreate`, so the views exist before `show`
        // and the listener setters can be called on them.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_select_photo, null);
        initView(contentView);
    }

    private void initView(View contentView) {
        tv_cacel = (TextView) contentView.findViewById(R.id.tv_cacel);
        tv_cacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is the only entry that closes the dialog by itself.
                SelectUserIconDialog.this.dismiss();
            }
        });
        tv_photograph = (TextView) contentView.findViewById(R.id.tv_photograph);
        tv_albums = (TextView) contentView.findViewById(R.id.tv_albums);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view was inflated with a null parent, so it is attached to the dialog here.
        setContentView(contentView);
        setWindowAttrs();
    }

    private void setWindowAttrs() {
        Window window = getWindow();
        // The window can be null; in that case the default size and position stay.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full screen width with content height, placed at the bottom with the bottom
            // animation style.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
        }
    }


}
