/*
 * Lets the user pick Chinese ("zh_cn") or English ("en"), with a mark on the current choice read
 * from LanguageConfig. Picking the other language asks for confirmation, saves the code through
 * LanguageConfig, recreates the activity and sets the static handSwitchLanguage flag. While the
 * flag is set, swipe-back is off. Leaving by the toolbar arrow or the back key then exits the app
 * and starts the main intent with a selectIndex extra of 3 instead of only finishing.
 */
package cn.com.garrivik.app.module.user.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.app.BaseApplication;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.en.LanguageConfig;
import cn.com.garrivik.app.widget.ImageTextView;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.TextDialog;

/**
 * 切换语言界面
 */
public class LanguageSwitchActivity extends BaseAppActivity implements View.OnClickListener {


    private TextView tv_chinese;
    private ImageTextView iv_chinese_select;
    private RelativeLayout rl_chinese;
    private TextView tv_english;
    private ImageTextView iv_english_select;
    private RelativeLayout rl_english;
    /**
     * Current language code; any value other than "en" shows the Chinese mark.
     */
    private String selectLanguage;
    /**
     * Static, so it is shared with the recreated instance; nothing in this class sets it back to
     * false.
     */
    public static boolean handSwitchLanguage ;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_language_switch;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        tv_chinese = (TextView) findViewById(R.id.tv_chinese);
        iv_chinese_select = (ImageTextView) findViewById(R.id.iv_chinese_select);
        rl_chinese = (RelativeLayout) findViewById(R.id.rl_chinese);
        tv_english = (TextView) findViewById(R.id.tv_english);
        iv_english_select = (ImageTextView) findViewById(R.id.iv_english_select);
        rl_english = (RelativeLayout) findViewById(R.id.rl_english);
        rl_chinese.setOnClickListener(this);
        rl_english.setOnClickListener(this);
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarTitle(toolbar,getString(R.string.switch_language_title));
        ToolBarUtil.setToolBarLeftImage(toolbar, R.mipmap.title_left_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handClickBack();
            }
        });
        if (handSwitchLanguage)
            setSwipeBackEnable(false);
        else
            setSwipeBackEnable(true);

        // This local shadows the field; setLanguageView is what stores the code in the field.
        String selectLanguage = LanguageConfig.getLanguage();
        setLanguageView(selectLanguage);
    }

    private void setLanguageView(String language) {
        selectLanguage = language;
        if ("en".equals(language)) {
            iv_chinese_select.setVisibility(View.GONE);
            iv_english_select.setVisibility(View.VISIBLE);
        } else {
            iv_chinese_select.setVisibility(View.VISIBLE);
            iv_english_select.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_chinese:
                // Compared with the stored code, so a null or unrecognised code lets a tap on
                // Chinese open the dialog even while the Chinese mark shows.
                if (!"zh_cn".equals(selectLanguage))
                    saveLanguage("zh_cn");
                break;
            case R.id.rl_english:
                if (!"en".equals(selectLanguage))
                    saveLanguage("en");
                break;
        }
    }

    /**
     * zhCn carries whichever code the tapped row passed, either "zh_cn" or "en".
     */
    private void saveLanguage(final String zhCn) {
        TextDialog.newInstance(getString(R.string.switch_language_dialog_hint))
                .onPositive(new DialogSingleButtonCallBack() {
                    @Override
                    public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                        LanguageConfig.save(getApplicationContext(),  zhCn);
                        recreate();
                        // The flag is set in the same callback that calls recreate.
                        handSwitchLanguage = true;
                        dialog.dismiss();
                    }
                }).show(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handClickBack();
    }

    private void handClickBack() {
        // After a switch, appExit runs before the main intent starts, and the intent carries
        // selectIndex 3.
        if (handSwitchLanguage) {// 切换了语言
            BaseApplication.appExit();
            Intent intent = LanguageConfig.getMainIntent(getApplicationContext());
            intent.putExtra("selectIndex", 3);
            startActivity(intent);
            finish();
        } else
            finish();
    }
}
