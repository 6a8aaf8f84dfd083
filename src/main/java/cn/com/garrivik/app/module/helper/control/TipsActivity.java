/*
 * Shows a troubleshooting tip screen picked by an integer index from the launching bundle. The
 * index chooses both the toolbar title and the body text. For index 1 it also shows an extra line.
 * When the online-choice flag is also set, it shows an underlined link that opens
 * DeviceOnlineAccountActivity, forwards the flag, and closes this screen. A custom toolbar view is
 * inflated once, cached, and closes the screen when tapped.
 */
package cn.com.garrivik.app.module.helper.control;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.module.device.control.DeviceOnlineAccountActivity;
import cn.com.garrivik.app.widget.ImageTextView;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.utils.LogUtil;

public class TipsActivity extends BaseAppActivity {
    /**
     * Used as the prefix of the log line written when the toolbar view is tapped.
     */
    public static final String TAG = "TipsActivity";
    @BindView(R.id.tips_descrip_tx)
    TextView tipsDescripTx;
    @BindView(R.id.tips_last_tx)
    TextView tipsLastTx;
    @BindView(R.id.tips_link_tx)
    TextView tipsLinkTx;
    /**
     * Set only by getToolbarInput, at the same moment toolbarInput is first inflated, so the two
     * are always null or non-null together.
     */
    ImageTextView tbOperation;
    View toolbarInput;

    /**
     * Index 0 to 3 selects a specific title and body; any other value gets the fallback strings in
     * getTitle and getContent.
     */
    private int pos = 0;
    private boolean isSelect = false;
    @Override
    protected boolean isEventBindHere() {
        return true;
    }
    @Override
    protected void onEventMainThread(EventBean event) {

    }
    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt and getBoolean return 0 and false for absent keys, so a missing extra
        // shows the index-0 texts without the link.
        pos = extras.getInt("tips_pos");
        isSelect = extras.getBoolean("ap_choose_online");
    }
    @Override
    protected int getContentViewLayoutID() {
        // The layout must contain the three views bound above by id.
        return R.layout.activity_tips;
    }
    @Override
    protected View getLoadingTargetView() {
        return null;
    }
    @Override
    protected void findView(View view) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    protected void init() {
        LogUtil.d("init");
        // The title depends on pos, so pos must already be read from the extras when this runs.
        ToolBarUtil.setToolBarAttrs(this, toolbar, getTitle(pos), 1);
        ToolBarUtil.addCustomRightView(toolbar, getToolbarInput("\u5b8c\u6210"));
        initTextView();
    }
    /**
     * Sets visibility explicitly on every path. For example, pos=1 with isSelect=false shows the
     * last line and hides the link, while pos=2 hides both views.
     */
    public void initTextView(){
        tipsDescripTx.setText(getContent(pos));
        if (pos == 1){
            tipsLastTx.setVisibility(View.VISIBLE);
            if (isSelect){
                tipsLinkTx.setVisibility(View.VISIBLE);
                tipsLinkTx.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                tipsLinkTx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwards isSelect, which is always true on this path, and leaves this
                        // screen through readyGoThenFinish.
                        Bundle bun = new Bundle();
                        bun.putBoolean("ap_choose_online",isSelect);
                        readyGoThenFinish(DeviceOnlineAccountActivity.class,bun);
                    }
                });
            }else{
                tipsLinkTx.setVisibility(View.GONE);
            }
        }else{
            tipsLinkTx.setVisibility(View.GONE);
            tipsLastTx.setVisibility(View.GONE);
        }
    }
    @Override
    public void loadNetData() {

    }
    @Override
    protected void setListener() {

    }

    /**
     * Builds the custom toolbar view on the first call and reuses it afterwards. Later calls only
     * change the label on the cached ImageTextView.
     */
    private View getToolbarInput(String content) {
        if (toolbarInput == null) {
            // Inflated without a parent; the caller attaches the returned view to the toolbar.
            toolbarInput = getActivity().getLayoutInflater().inflate(R.layout.all_toolbar_view, null);
            toolbarInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d(TAG + "done click");
                    TipsActivity.this.finish();
                }
            });
            // The cast requires tv_operation in all_toolbar_view to be an ImageTextView.
            tbOperation = (ImageTextView) toolbarInput.findViewById(R.id.tv_operation);
            tbOperation.setText(content);
        } else {
            tbOperation.setText(content);
        }
        return toolbarInput;
    }

    /**
     * Any pos outside 0 to 3, such as -1 or 4, matches no case and returns the initial string.
     */
    private String getTitle(int pos){
        String retStr = "\u63d0\u793a";
        switch (pos){
            case 0:
                retStr = "\u8bbe\u5907\u4e0a\u7535\u5931\u8d25";
                break;
            case 1:
                retStr = "\u83b7\u53d6\u5730\u5740\u5931\u8d25";
                break;
            case 2:
                retStr = "\u4e92\u8054\u7f51\u8fde\u63a5\u5931\u8d25";
                break;
            case 3:
                retStr = "\u914d\u7f6e\u52a0\u8f7d\u5931\u8d25";
                break;
            default:
                break;
        }
        return retStr;
    }
    /**
     * Works like getTitle, with its own fallback text for unknown indexes. Cases 2 and 3 return
     * identical text, and the bodies use \n for line breaks.
     */
    private String getContent(int pos){
        String retStr = "\u8bf7\u7a0d\u540e\u91cd\u8bd5";
        switch (pos){
            case 0:
                retStr = "1.\u8bf7\u786e\u4fdd\u7ebf\u7f06\u8fde\u63a5\u6b63\u5e38\n(LAN led\u706f\u5e38\u4eae\u6216\u95ea\u70c1\u4e3a\u6b63\u5e38\u72b6\u6001)\n\n2.\u5982\u679c\u4ecd\u7136\u672a\u80fd\u89e3\u51b3\u95ee\u9898\uff0c\u8bf7\u5728\u8bbe\u5907\u52a0\u7535\u8fc7\u7a0b\u4e2d\u957f\u6309reset\u952e\uff0c\u6062\u590d\u8bbe\u5907\u51fa\u5382\u8bbe\u7f6e";
                break;
            case 1:
                retStr = "1.\u8bf7\u786e\u4fdd\u7ebf\u7f06\u8fde\u63a5\u6b63\u5e38\n\n2.\u8bf7\u786e\u4fdd\u80fd\u591f\u81ea\u52a8\u83b7\u53d6IP\u5730\u5740\n\n";
                break;
            case 2:
                retStr = "1.\u8bf7\u786e\u4fdd\u7ebf\u7f06\u8fde\u63a5\u6b63\u5e38\n\n2.\u5982\u679c\u4ecd\u7136\u672a\u80fd\u89e3\u51b3\u95ee\u9898\uff0c\u8bf7\u5728\u8bbe\u5907\u52a0\u7535\u8fc7\u7a0b\u4e2d\u957f\u6309reset\u952e\uff0c\u6062\u590d\u8bbe\u5907\u51fa\u5382\u8bbe\u7f6e";
                break;
            case 3:
                retStr = "1.\u8bf7\u786e\u4fdd\u7ebf\u7f06\u8fde\u63a5\u6b63\u5e38\n\n2.\u5982\u679c\u4ecd\u7136\u672a\u80fd\u89e3\u51b3\u95ee\u9898\uff0c\u8bf7\u5728\u8bbe\u5907\u52a0\u7535\u8fc7\u7a0b\u4e2d\u957f\u6309reset\u952e\uff0c\u6062\u590d\u8bbe\u5907\u51fa\u5382\u8bbe\u7f6e";
                break;
            default:
                break;
        }
        return retStr;
    }
}
