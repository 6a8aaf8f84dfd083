/*
 * Lists the subnets of the VSM given by vsm_mac and lets the user add or delete subnets. Rows come
 * only from the subnetList extra and from subnets added here; loadObservable and getResponseList
 * return null. Adding runs a dialog, then two chained requests: subNetCreate returns the new id,
 * then useSubNet binds it to the VSM, and only then is a row appended to subnetList and the list
 * reset. Deleting goes through a right swipe menu and a confirm dialog, and the row leaves the
 * adapter only after the server accepts the delete.
 */
package cn.com.garrivik.app.module.device.control;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppListActivity;
import cn.com.garrivik.app.model.api.bean.vsm.SubNetCreateInput;
import cn.com.garrivik.app.model.api.bean.vsm.SubNetListOutput;
import cn.com.garrivik.app.model.api.bean.vsm.SubNetUseInput;
import cn.com.garrivik.app.model.api.service.VsmService;
import cn.com.garrivik.app.widget.dialog.SubNetAddDialog;
import cn.yw.library.base.config.LoadDataType;
import cn.yw.library.base.list.BaseListActivity;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.DensityUtils;
import cn.yw.library.utils.GsonUtil;
import cn.yw.library.utils.StringUtils;
import cn.yw.library.widget.dialog.DialogSingleButtonCallBack;
import cn.yw.library.widget.dialog.TextDialog;

import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SubNetListActivity extends BaseAppListActivity<List<SubNetListOutput.ListsOutput>, SubNetListOutput.ListsOutput> {
    /**
     * Starts as the rows passed in, may be null, and is created on the first successful add.
     */
    private ArrayList<SubNetListOutput.ListsOutput> subnetList;
    /**
     * VSM that new subnets are bound to in vsmAddSubNet.
     */
    private String vsmMac;

    @Override
    protected void getBundleExtras(Bundle extras) {
        subnetList = extras.getParcelableArrayList("subnetList");
        vsmMac = extras.getString("vsm_mac");
    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void initBaseListFinish() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, "操作", 1);
        ToolBarUtil.setToolBarRightTitle(this.toolbar, "添加", new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addSubNet();
            }
        });

        // The list comes from the extras, and grows by the subnets added here: loadObservable
        // returns null, so nothing is fetched.
        if (subnetList != null) {
            setSingleRecyclerData(subnetList);
        }
    }

    private void addSubNet() {
        SubNetAddDialog.newInstance(null, false)
                .onPositive(new DialogSingleButtonCallBack() {
                    @Override
                    public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                        SubNetAddDialog dialog2 = (SubNetAddDialog) dialog;
                        String name = dialog2.getName();
                        // Each failed check returns quietly, leaving the dialog open with no
                        // message. Mask "24" gives 24 and goes on; "abc" fails to parse and leaves
                        // -1; "-1" parses but is below 0; no upper bound is checked, so "99"
                        // passes.
                        if (!StringUtils.isEmpty(name)) {
                            String ip = dialog2.getIp();
                            if (!StringUtils.isEmpty(ip)) {
                                String mask = dialog2.getMask();
                                if (!StringUtils.isEmpty(mask)) {
                                    // -1 marks a mask that did not parse.
                                    int iMask = -1;
                                    try {
                                        iMask = Integer.parseInt(mask);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    if (iMask >= 0) {
                                        // The dialog is passed on so that it closes only when the
                                        // request chain ends.
                                        createSubnetAndUse(name, ip, iMask, dialog);
                                    }
                                }
                            }
                        }
                    }
                })
                .onNegative(new DialogSingleButtonCallBack() {
                    @Override
                    public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                        dialog.dismiss();
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Builds the create request with fixed values (protocol 1, assignment_mode 0, dhcp.enable 0)
     * and the user's name, address and mask, then chains into vsmAddSubNet on success.
     */
    private void createSubnetAndUse(String name, String ip, int iMask, final DialogFragment dialog) {
        final SubNetCreateInput input = new SubNetCreateInput();
        input.name = name;
        input.ip = new SubNetCreateInput.IpInput();
        input.ip.protocol = 1;
        input.ip.assignment_mode = 0;
        input.ip.addr = ip;
        input.ip.netmask = iMask;
        input.dhcp = new SubNetCreateInput.DhcpInput();
        input.dhcp.enable = 0;

        // One loading dialog covers both requests; each success or failure that ends the chain
        // hides it.
        showLoadingDialog("正在新增..");

        Observable<String> stringObservable = RetrofitHelper.tokenCreate(VsmService.class).subNetCreate(input);
        sendHttpRequestAutoCancel(stringObservable, new ProgressSubscriber<String>() {
            @Override
            protected void onSucceed(String subNetId) {
                // The string returned on success is used as the new subnet's id, and input is
                // passed on to build its row.
                vsmAddSubNet(subNetId, input, dialog);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable throwable) {
                super.onFailed(httpCode, retCode, errorMsg, throwable);
                showMsg(errorMsg, false);
                hideLoadingDialog();
                // On failure the add dialog closes too, so the values typed in are lost.
                dialog.dismiss();
            }
        });
    }

    /**
     * Binds the new subnet to vsmMac; on success it joins the list as a row made from what was
     * created. If this call fails, the subnet created in the previous step is not deleted.
     */
    private void vsmAddSubNet(final String subNetId, final SubNetCreateInput input, final DialogFragment dialog) {
        SubNetUseInput subNetUseInput = new SubNetUseInput();
        // Fixed type and forwarding values sent with every bind.
        subNetUseInput.type = 1;
        subNetUseInput.central_forwarding = 0;
        subNetUseInput.subnet_id = subNetId;

        Observable<String> observable = RetrofitHelper.tokenCreate(VsmService.class).useSubNet(vsmMac, subNetUseInput);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>() {
            @Override
            protected void onSucceed(String s) {
                // The row is built by a JSON round trip of the create input, so fields with
                // matching names such as name and ip fill in without a fetch; the id is not part
                // of the input, so it is set next.
                SubNetListOutput.ListsOutput subnet = GsonUtil.fromJson(GsonUtil.toJson(input), SubNetListOutput.ListsOutput.class);
                subnet.id = subNetId;
                if (subnetList == null) {
                    subnetList = new ArrayList<>();
                }
                subnetList.add(subnet);
                // Resets the whole list from subnetList, which now ends with the new row.
                setSingleRecyclerData(subnetList);
                hideLoadingDialog();
                dialog.dismiss();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable throwable) {
                super.onFailed(httpCode, retCode, errorMsg, throwable);
                showMsg(errorMsg, false);
                hideLoadingDialog();
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void initAdapterFinish(BaseListActivity<List<SubNetListOutput.ListsOutput>, SubNetListOutput.ListsOutput>.BaseListSingleAdapter baseSingleAdapter) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected Observable<List<SubNetListOutput.ListsOutput>> loadObservable(LoadDataType loadDataType) {
        // Null for every load type; the list is never fetched.
        return null;
    }

    @Override
    protected List<SubNetListOutput.ListsOutput> getResponseList(List<SubNetListOutput.ListsOutput> listsOutputs, LoadDataType loadDataType) {
        return null;
    }

    @Override
    protected int getAdapterItemResId() {
        return R.layout.item_subnet;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SubNetListOutput.ListsOutput item) {
        baseViewHolder.setText(R.id.tv_name, item.name);
        if (item.ip != null) {
            baseViewHolder.setText(R.id.tv_content, item.ip.addr + "/" + item.ip.netmask);
        }
    }

    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        return new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
                // 2. 指定具体的高，比如80;
                // 3. WRAP_CONTENT，自身高度，不推荐;
                int height = SwipeMenuRecyclerView.LayoutParams.MATCH_PARENT;

                SwipeMenuItem deleteItem = new SwipeMenuItem(getAppContext())
                        .setBackground(getResources().getDrawable(R.drawable.item_delete_menu_selector))
                        .setText(getString(R.string.delete))
                        .setTextColor(Color.WHITE)
                        .setTextSize(15)
                        .setWidth(DensityUtils.dp2px(getAppContext(), 60))
                        .setHeight(height);

                SwipeMenuItem onlineItem = new SwipeMenuItem(getAppContext())
                        .setText(getString(R.string.edit))
                        .setTextColor(Color.WHITE)
                        .setBackground(R.drawable.item_first_menu_selector)
                        .setTextSize(15)
                        .setWidth(DensityUtils.dp2px(getAppContext(), 60))
                        .setHeight(height);

                // Order sets the menu positions used in onSwipeMenuClick: edit is 0 and delete is
                // 1.
                swipeRightMenu.addMenuItem(onlineItem);
                swipeRightMenu.addMenuItem(deleteItem);

            }
        };
    }

    @Override
    protected void onSwipeMenuClick(final SwipeMenuBridge swipeMenuBridge, int direction, int adapterPosition, int position) {
        swipeMenuBridge.closeMenu();

        // Acts only for direction -1; menu items are added only to swipeRightMenu.
        if (swipeMenuBridge.getDirection() == -1) {
            // position 0: edit, 1: delete
            if (position != 0) {
                if (position == 1) {
                    TextDialog.newInstance(null, getString(R.string.sure_delete), getString(R.string.sure), getString(R.string.cancel), true)
                            .onPositive(new DialogSingleButtonCallBack() {
                                @Override
                                public void onSingleButtonCallBack(@NonNull DialogFragment dialog) {
                                    // The adapter position is read again when the user confirms,
                                    // not taken from the click.
                                    int adapterPosition = swipeMenuBridge.getAdapterPosition();
                                    deleteSubNet(adapterPosition);
                                }
                            })
                            .show(getSupportFragmentManager());
                }

            }
        }
    }

    /**
     * Reads the row's id before the request and removes that row by position only after the server
     * accepts the delete; on failure the row stays and the error is shown.
     */
    private void deleteSubNet(final int position) {
        if (singleAdapter != null) {
            final SubNetListOutput.ListsOutput item = singleAdapter.getItem(position);

            Observable<String> stringObservable = RetrofitHelper.tokenCreate(VsmService.class).deleteSubNet(item.id);
            sendHttpRequestAutoCancel(stringObservable, new ProgressSubscriber<String>() {
                @Override
                protected void onSucceed(String s) {
                    singleAdapter.remove(position);

                }

                @Override
                protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable throwable) {
                    super.onFailed(httpCode, retCode, errorMsg, throwable);
                    showMsg(errorMsg, false);
                }
            });
        }
    }
}
