/*
 * Lets the user edit three ping settings: count, packet size and timeout. Each has a BubbleSeekBar
 * and a value label, and each is stored through SPHelper as an int under sp_ping_count,
 * sp_ping_size or sp_ping_time. init sets the captions and loads the stored values into the
 * sliders. The slider listeners keep the value labels in step and enable the confirm button.
 * Confirm writes the current slider progress back, and the default button writes and shows 4, 64
 * and 4.
 */
package cn.com.garrivik.tool.module.control;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.tool.common.base.BaseToolActivity;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.widget.seekbar.BubbleSeekBar;

public class PingSetActivity extends BaseToolActivity {

    @BindView(R.id.client_log_info)
    BubbleSeekBar sliderCount;

    @BindView(R.id.client_permiss_info)
    TextView tvCountLabel;

    @BindView(R.id.client_log)
    TextView tvCount;

    @BindView(R.id.rl_user_name)
    BubbleSeekBar sliderSize;

    @BindView(R.id.bt_quit)
    TextView tvSizeLabel;

    @BindView(R.id.spinner_user_role)
    TextView tvSize;

    @BindView(R.id.tv_password_title)
    BubbleSeekBar sliderTime;

    @BindView(R.id.et_username)
    TextView tvTimeLabel;

    @BindView(R.id.rl_user_psw)
    TextView tvTime;

    /**
     * btConfirm's enabled state tracks unsaved changes: any slider move turns it on and a save
     * turns it off.
     */
    @BindView(R.id.et_password)
    Button btConfirm;

    @BindView(R.id.tv_ap)
    Button btDefault;


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return cn.com.garrivik.tool.R.layout.main_activity_ping_set;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View v) {

    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(PingSetActivity.this, toolbar, getString(cn.com.garrivik.tool.R.string.str_setting), 1);
        setSwipeBackEnable(false);
        initTextView();
        initSlider();
    }

    @Override
    protected void setListener() {
        // Each listener formats the slider's integer progress i into its value label, so the label
        // follows the slider as it moves.
        sliderCount.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
                tvCount.setText(getString(cn.com.garrivik.tool.R.string.ping_set_count, i));
                btConfirm.setEnabled(true);
            }
        });
        sliderSize.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
                tvSize.setText(getString(cn.com.garrivik.tool.R.string.ping_set_size, i));
                btConfirm.setEnabled(true);
            }
        });
        sliderTime.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
                // Only this listener calls the adapter's base method; the label update and the
                // confirm enabling work the same way in all three.
                super.onProgressChanged(bubbleSeekBar, i, v, b);
                tvTime.setText(getString(cn.com.garrivik.tool.R.string.ping_set_time, i));
                btConfirm.setEnabled(true);
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSliderValue();
            }
        });
        btDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restoreDefaultValue();
            }
        });
    }

    @Override
    public void loadNetData() {

    }

    /**
     * Sets only the row captions and button texts; the value labels are filled separately by
     * setSliderValue.
     */
    private void initTextView() {
        tvCountLabel.setText(getString(cn.com.garrivik.tool.R.string.package_data));
        tvSizeLabel.setText(getString(cn.com.garrivik.tool.R.string.package_size));
        tvTimeLabel.setText(getString(cn.com.garrivik.tool.R.string.delay_time));
        btConfirm.setText(getString(cn.com.garrivik.tool.R.string.sure));
        btDefault.setText(getString(cn.com.garrivik.tool.R.string.recovery));
    }

    private void initSlider() {
        // Falls back to 4 pings, size 64 and timeout 4, the same numbers restoreDefaultValue
        // writes; on a first run, for example, the count label shows ping_set_count formatted with
        // 4 and the count slider sits at 4.
        int count = SPHelper.getIntData("sp_ping_count", 4);
        int timeOut = SPHelper.getIntData("sp_ping_time", 4);
        int size = SPHelper.getIntData("sp_ping_size", 64);
        // The arguments go in the order count, size, timeOut, which differs from the order the
        // values are read in; keep them matched to setSliderValue's parameters.
        setSliderValue(count, size, timeOut);
    }

    /**
     * Puts each value into both its label and its slider, so the two agree after loading or
     * restoring.
     */
    private void setSliderValue(int count, int size, int timeOut) {
        tvCount.setText(getString(cn.com.garrivik.tool.R.string.ping_set_count, count));
        sliderCount.setProgress(count);
        tvSize.setText(getString(cn.com.garrivik.tool.R.string.ping_set_size, size));
        sliderSize.setProgress(size);
        tvTime.setText(getString(cn.com.garrivik.tool.R.string.ping_set_time, timeOut));
        sliderTime.setProgress(timeOut);
    }

    private void saveSliderValue() {
        // Saves the slider progress, not the label text; these key strings must stay identical to
        // those in initSlider and restoreDefaultValue, or saved values would not be read back.
        SPHelper.saveIntData("sp_ping_count", sliderCount.getProgress());
        SPHelper.saveIntData("sp_ping_size", sliderSize.getProgress());
        SPHelper.saveIntData("sp_ping_time", sliderTime.getProgress());
        showMsg(getString(cn.com.garrivik.tool.R.string.save_success), true);
        // After a save, confirm stays off until a slider moves again.
        btConfirm.setEnabled(false);
    }

    private void restoreDefaultValue() {
        int count = 4;
        int timeOut = 4;
        int size = 64;
        // Defaults are written to storage at once, without waiting for confirm, and then shown in
        // the sliders and labels.
        SPHelper.saveIntData("sp_ping_count", count);
        SPHelper.saveIntData("sp_ping_size", size);
        SPHelper.saveIntData("sp_ping_time", timeOut);
        setSliderValue(count, size, timeOut);
        showMsg(getString(cn.com.garrivik.tool.R.string.recovery_default), true);
    }
}
