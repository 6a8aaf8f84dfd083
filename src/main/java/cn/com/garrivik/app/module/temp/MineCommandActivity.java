/*
 * Lists the command restrictions from BoxService page by page, showing each one by the Chinese
 * label that map gives for its name. In select mode each row toggles on its own, so any number can
 * be chosen. The toolbar "保存" action posts every selected item under event code 302 and closes the
 * screen. Items passed in "select_command_list" are marked selected as their page loads, and no
 * swipe menu is offered in either mode.
 */
package cn.com.garrivik.app.module.temp;

import android.os.Bundle;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.box.CommandListOutput;
import cn.com.garrivik.app.model.api.service.BoxService;
import cn.yw.library.base.config.LoadDataType;
import cn.yw.library.base.list.BaseListActivity;
import cn.yw.library.event.EventUtil;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ArrayUtils;
import cn.yw.library.widget.SmoothCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Description:操作限制
 */
public class MineCommandActivity extends BaseListActivity<CommandListOutput, CommandListOutput.CommandOutput> {


    /**
     * 列表是否可选择
     */
    private boolean isSelectStatus;

    /**
     * 已经选择的列表
     */
    private ArrayList<CommandListOutput.CommandOutput> selectCommandList;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Without the key the screen opens with checkboxes hidden, and a missing list leaves
        // selectCommandList null.
        isSelectStatus = extras.getBoolean("is_select_status");
        selectCommandList = extras.getParcelableArrayList("select_command_list");
    }

    @Override
    protected void findView(View rootView) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initBaseListFinish() {
        String title = "操作限制";
        if (isSelectStatus) {
            title = "操作限制";
            // Only items already loaded into the adapter can be collected, so restrictions on
            // pages not yet loaded are not returned even if they were preselected. With no adapter
            // the tap does nothing.
            ToolBarUtil.setToolBarRightTitle(toolbar, "保存", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (singleAdapter != null) {
                        List<CommandListOutput.CommandOutput> boxList = singleAdapter.getData();
                        ArrayList<CommandListOutput.CommandOutput> selectList = new ArrayList<>();
                        for (CommandListOutput.CommandOutput hostOutput : boxList) {
                            if (hostOutput.isSelect) {
                                selectList.add(hostOutput);
                            }
                        }
                        EventUtil.post(302, selectList);
                        finish();
                    }
                }
            });
        }
        ToolBarUtil.setToolBarAttrs(this, toolbar, title, 1);
    }

    @Override
    protected void initAdapterFinish(final BaseListSingleAdapter singleAdapter) {
        singleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommandListOutput.CommandOutput item = singleAdapter.getItem(position);
                // Unlike the box list, each tap flips only this row, so several restrictions can
                // be selected at once and only the tapped row needs redrawing.
                item.isSelect = !item.isSelect;
                singleAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    protected Observable<CommandListOutput> loadObservable(LoadDataType type) {
        Observable<CommandListOutput> observable = null;
        // The token is read on every load rather than held in a field.
        String authToken = SPHelper.getStringData("app_ua_001_token", null);
        // FIRST and REFRESH reset pageNum to 1 before requesting. MORE uses pageNum as it stands,
        // and any other type yields null.
        if (type == LoadDataType.FIRST) {
            this.pageNum = 1;
            observable = RetrofitHelper.create(BoxService.class).getCommandList(pageNum, pageSize, "app.android.001", authToken);
        } else if (type == LoadDataType.REFRESH) {
            this.pageNum = 1;
            observable = RetrofitHelper.create(BoxService.class).getCommandList(1, pageSize, "app.android.001", authToken);
        } else if (type == LoadDataType.MORE) {
            observable = RetrofitHelper.create(BoxService.class).getCommandList(pageNum, pageSize, "app.android.001", authToken);
        }
        return observable;
    }

    @Override
    protected List<CommandListOutput.CommandOutput> getResponseList(CommandListOutput response, LoadDataType type) {
        ArrayList<CommandListOutput.CommandOutput> responseList = null;
        if (response != null && response.lists != null) {
            // Each loaded item is marked if its id matches any preselected one, stopping at the
            // first match. With nothing preselected the page is returned untouched.
            if (ArrayUtils.isNotEmpty(selectCommandList)) {
                for (CommandListOutput.CommandOutput hostOutput : response.lists) {
                    for (CommandListOutput.CommandOutput commandOutput : selectCommandList) {
                        if (hostOutput.id == commandOutput.id) {
                            hostOutput.isSelect = true;
                            break;
                        }
                    }
                }
            }
            responseList = response.lists;
        }
        // Null when the response or its list is missing.
        return responseList;
    }

    @Override
    protected int getAdapterItemResId() {
        return R.layout.activity_mine_command_item;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommandListOutput.CommandOutput item) {
        SmoothCheckBox checkBox = helper.getView(R.id.checkbox);
        if (isSelectStatus) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(item.isSelect, false);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The title is looked up by the item's raw name; for example, "ssh" shows "禁止SSH指令".
        helper.setText(R.id.tv_title, map.get(item.name));
    }

    /**
     * Static, so all instances share it, and it is filled once when the class loads. Its keys are
     * the command names the list displays.
     */
    public static Map<String, String> map = new HashMap<String, String>();

    static {
        map.put("password", "禁止修改管理员密码");
        map.put("remotecopy", "禁止拷贝文件");
        map.put("poweroff", "禁止poweroff指令");
        map.put("telnet", "禁止Telnet指令");
        map.put("ssh", "禁止SSH指令");
        map.put("shutdown", "禁止shutdown指令");
        map.put("rm", "禁止Rm指令");
    }

    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        // Returning null supplies no swipe menu, and onSwipeMenuClick below accordingly does
        // nothing.
        return null;
    }

    @Override
    protected void onSwipeMenuClick(SwipeMenuBridge menuBridge, int direction, int adapterPosition, int menuPosition) {
    }

}
