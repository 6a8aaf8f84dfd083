/*
 * Shows six selectable rows, each mapped to a fixed area index from 0 to 5, and highlights the one
 * matching the area index stored in LanguageConfig. Tapping a different row moves the highlight at
 * once and asks for confirmation in a TextDialog. Confirming saves the new index, logs the user
 * out, clears SDK state, exits the app and opens LoginActivity. selectIndex holds the highlighted
 * index and is the value that gets saved. findView must run before init, which sets visibility and
 * colors on the rows.
 */
package cn.com.garrivik.app.module.user.control;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.app.BaseApplication;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.helper.SDKInitHelper;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.widget.ImageTextView;
import cn.yw.library.base.BaseActivity;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.TextDialog;

/**
 * 切换语言界面
 */
public class LanguageActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_cn;
    private ImageTextView iv_cn_select;
    private RelativeLayout rl_cn;
    private TextView tv_en;
    private ImageTextView iv_en_select;
    private RelativeLayout rl_en;
    private TextView tv_north_america;
    private ImageTextView iv_north_america_select;
    private RelativeLayout rl_north_america;
    private TextView tv_south_america;
    private ImageTextView iv_south_america_select;
    private RelativeLayout rl_south_america;
    private TextView tv_europe;
    private ImageTextView iv_europe_select;
    private RelativeLayout rl_europe;
    private TextView tv_africa;
    private ImageTextView iv_africa_select;
    private RelativeLayout rl_africa;
    /**
     * Index of the highlighted row, 0 to 5. It is set only by updateLanguageView, and it is read
     * both to ignore taps on the current row and as the value saved on confirm.
     */
    private int selectIndex;
    /**
     * Area index as stored when init ran.
     */
    private int lastAreaIndex;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_language;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        // Each row has a label, a selection mark and a container; only the containers get this
        // listener, so a tap anywhere in a row reaches onClick.
        tv_cn = (TextView) findViewById(R.id.tv_cn);
        iv_cn_select = (ImageTextView) findViewById(R.id.iv_cn_select);
        rl_cn = (RelativeLayout) findViewById(R.id.rl_cn);
        rl_cn.setOnClickListener(this);
        tv_en = (TextView) findViewById(R.id.tv_en);
        iv_en_select = (ImageTextView) findViewById(R.id.iv_en_select);
        rl_en = (RelativeLayout) findViewById(R.id.rl_en);
        rl_en.setOnClickListener(this);
        tv_north_america = (TextView) findViewById(R.id.tv_north_america);
        iv_north_america_select = (ImageTextView) findViewById(R.id.iv_north_america_select);
        rl_north_america = (RelativeLayout) findViewById(R.id.rl_north_america);
        rl_north_america.setOnClickListener(this);
        tv_south_america = (TextView) findViewById(R.id.tv_south_america);
        iv_south_america_select = (ImageTextView) findViewById(R.id.iv_south_america_select);
        rl_south_america = (RelativeLayout) findViewById(R.id.rl_south_america);
        rl_south_america.setOnClickListener(this);
        tv_europe = (TextView) findViewById(R.id.tv_europe);
        iv_europe_select = (ImageTextView) findViewById(R.id.iv_europe_select);
        rl_europe = (RelativeLayout) findViewById(R.id.rl_europe);
        rl_europe.setOnClickListener(this);
        tv_africa = (TextView) findViewById(R.id.tv_africa);
        iv_africa_select = (ImageTextView) findViewById(R.id.iv_africa_select);
        rl_africa = (RelativeLayout) findViewById(R.id.rl_africa);
        rl_africa.setOnClickListener(this);
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.muti_language), 1);
        lastAreaIndex = LanguageConfig.getAreaIndex();
        // The four region rows are made visible here whatever their layout default is.
        rl_north_america.setVisibility(View.VISIBLE);
        rl_south_america.setVisibility(View.VISIBLE);
        rl_europe.setVisibility(View.VISIBLE);
        rl_africa.setVisibility(View.VISIBLE);
        // An index outside 0 to 5 leaves every row in the reset state with no mark shown.
        updateLanguageView(lastAreaIndex);
    }

    /**
     * Resets every row, then shows the mark and blue label for the given index; e.g. index 4 shows
     * iv_europe_select and colors tv_europe blue.
     */
    private void updateLanguageView(int index) {
        selectIndex = index;
        resetAll();
        int colorBlue = getResources().getColor(R.color.color_common_blue);
        if (index == 0) {
            iv_cn_select.setVisibility(View.VISIBLE);
            tv_cn.setTextColor(colorBlue);
        } else if (index == 1) {
            iv_en_select.setVisibility(View.VISIBLE);
            tv_en.setTextColor(colorBlue);
        } else if (index == 2) {
            iv_north_america_select.setVisibility(View.VISIBLE);
            tv_north_america.setTextColor(colorBlue);
        } else if (index == 3) {
            iv_south_america_select.setVisibility(View.VISIBLE);
            tv_south_america.setTextColor(colorBlue);
        } else if (index == 4) {
            iv_europe_select.setVisibility(View.VISIBLE);
            tv_europe.setTextColor(colorBlue);
        } else if (index == 5) {
            iv_africa_select.setVisibility(View.VISIBLE);
            tv_africa.setTextColor(colorBlue);
        }
    }

    private void resetAll() {
        // Hides every mark and restores the default text color, so after updateLanguageView
        // exactly one row is highlighted for an index in range.
        int textColor = getResources().getColor(R.color.color_333333);
        iv_cn_select.setVisibility(View.GONE);
        tv_cn.setTextColor(textColor);
        iv_en_select.setVisibility(View.GONE);
        tv_en.setTextColor(textColor);
        iv_north_america_select.setVisibility(View.GONE);
        tv_north_america.setTextColor(textColor);
        iv_south_america_select.setVisibility(View.GONE);
        tv_south_america.setTextColor(textColor);
        iv_europe_select.setVisibility(View.GONE);
        tv_europe.setTextColor(textColor);
        iv_africa_select.setVisibility(View.GONE);
        tv_africa.setTextColor(textColor);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }

    @Override
    public void onClick(View v) {
        // This row-to-index mapping must match the branches in updateLanguageView, e.g. rl_europe
        // gives 4, which highlights the europe row.
        switch (v.getId()) {
            case R.id.rl_cn:
                showSwitchDialog(0);
                break;
            case R.id.rl_en:
                showSwitchDialog(1);
                break;
            case R.id.rl_north_america:
                showSwitchDialog(2);
                break;
            case R.id.rl_south_america:
                showSwitchDialog(3);
                break;
            case R.id.rl_europe:
                showSwitchDialog(4);
                break;
            case R.id.rl_africa:
                showSwitchDialog(5);
                break;
        }
    }

    private void showSwitchDialog(int index) {
        // Tapping the already highlighted row opens no dialog.
        if (selectIndex != index) {
            // The highlight moves before the user confirms. Cancelling only dismisses the dialog,
            // so the new row stays highlighted and selectIndex keeps the new value.
            updateLanguageView(index);
            TextDialog.newInstance(getString(R.string.dialog_hints), getString(R.string.switch_language_hint), false)
                    .onPositive(new DialogSingleButtonCallBack() {
                        @Override
                        public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                            // Saves selectIndex as it is when the button is pressed. The save
                            // comes before the logout and appExit steps, so the new area is stored
                            // before the app is torn down.
                            LanguageConfig.saveAreaIndex(selectIndex);
                            // Switching area ends the session: the stored user name and login are
                            // cleared, and LoginActivity is opened after appExit.
                            UserDataManager.clearUserName();
                            UserDataManager.userlogout();
                            SDKInitHelper.getInstance().clear();
                            BaseApplication.appExit();
                            readyGo(LoginActivity.class);
                        }
                    }).onNegative(new DialogSingleButtonCallBack() {
                @Override
                public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                    // Cancel only closes the dialog and saves nothing.
                    dialog.dismiss();
                }
            }).show(getSupportFragmentManager());
        }
    }
}
