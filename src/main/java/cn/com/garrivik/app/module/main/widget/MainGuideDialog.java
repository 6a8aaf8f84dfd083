/*
 * Full-screen dialog that shows the main guide layout over a transparent window. onCreate sets the
 * content view and sizes the window. show() then attaches a GuideViewHelper to the guide frame,
 * makes the helper's finish click dismiss the dialog, starts the helper, and calls
 * GuideViewHelper.markHasShow() on every show.
 */
package cn.com.garrivik.app.module.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.module.main.helper.GuideViewHelper;

public class MainGuideDialog extends Dialog {

    private View view;

    public MainGuideDialog(@NonNull Context context) {
        super(context, R.style.simpleDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag exists only from KitKat (API 19) on, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//translucent status bar
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        Window window = getWindow();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.main_guide_layout, null);
        setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A transparent background plus MATCH_PARENT in both directions makes the guide cover the
        // whole screen with no visible dialog frame.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show() {
        // Dialog.show() runs onCreate on the first show, so the content view exists before
        // findViewById below looks up the guide frame.
        super.show();
        GuideViewHelper guideViewControl = new GuideViewHelper(findViewById(R.id.frame_guide));
        guideViewControl.setOnFinishListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        guideViewControl.init();
        GuideViewHelper.markHasShow();
    }
}
