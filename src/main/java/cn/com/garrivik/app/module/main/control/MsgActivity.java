/*
 * Lists the current user's stored messages from the local database and lets the user answer org
 * invitations in place. loadMsgData reads the rows and parses each payload into dataObj according
 * to its event. It then creates the adapter with the join/reject handler or swaps in the new list;
 * bus events for new rows run it again. answerInvite sends the answer to the server, and
 * saveAction writes the outcome back to the same row and redraws it.
 */
package cn.com.garrivik.app.module.main.control;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.api.bean.user.JoinOrgInput;
import cn.com.garrivik.app.model.api.bean.user.OrgRejectInput;
import cn.com.garrivik.app.model.api.service.UserService;
import cn.com.garrivik.app.model.db.entity.MsgInfoEntity;
import cn.com.garrivik.app.model.db.helper.DbMsgInfoHelper;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.com.garrivik.app.module.main.adapter.MsgInfoAdapter;
import cn.com.garrivik.app.module.main.bean.MsgWarnBean;
import cn.com.garrivik.app.module.org.adapter.OrgMemberAdapter;
import cn.com.garrivik.app.module.tim.CustomMsbBean;
import cn.yw.library.base.recy.SwipeRecyclerView;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.GsonUtil;
import cn.yw.library.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.json.JSONException;

import rx.Observable;

/**
 * 消息列表: every stored message of the current user, newest first. Org invitations can be
 * accepted or rejected here, as on the home screen, which shows only the latest three.
 */
public class MsgActivity extends BaseAppActivity {

    private SwipeRecyclerView recycler_msg;
    private View tv_msg_empty;
    /**
     * Created on the first loadMsgData and kept afterwards. Later loads only replace its data, so
     * the click listener and layout manager are set once.
     */
    private MsgInfoAdapter msgInfoAdapter;

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    /**
     * 268 (alarm) and 310 (org message) both mean a new row was stored, so the list is reloaded.
     */
    @Override
    protected void onEventMainThread(EventBean event) {
        if (event.eventCode == 268 || event.eventCode == 310) {
            loadMsgData();
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_msg_list;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        recycler_msg = (SwipeRecyclerView) view.findViewById(R.id.recycler_msg);
        tv_msg_empty = view.findViewById(R.id.tv_msg_empty);
    }

    @Override
    protected void init() {
        ToolBarUtil.setToolBarAttrs(this, toolbar, getString(R.string.msg_list_title), ToolBarUtil.MODE_DEFAULT);
        loadMsgData();
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void loadNetData() {
    }

    /**
     * Reads the messages from the database and parses each payload by its event, so the adapter
     * can draw invitations and alarms.
     */
    private void loadMsgData() {
        // The whole list is read again on every call, newest first.
        List<MsgInfoEntity> list = DbMsgInfoHelper.getInstance().loadByUserIdDesc(UserDataManager.getCurrentUserId());
        // Rows whose event is neither orgauth nor alarm keep dataObj untouched.
        for (MsgInfoEntity msgInfo : list) {
            if ("orgauth".equals(msgInfo.event)) {
                msgInfo.dataObj = GsonUtil.fromJson(msgInfo.dataJson, CustomMsbBean.MsgData.class);
            } else if ("alarm".equals(msgInfo.event)) {
                msgInfo.dataObj = GsonUtil.fromJson(msgInfo.dataJson, MsgWarnBean.MsgData.class);
            }
        }
        if (msgInfoAdapter == null) {
            msgInfoAdapter = new MsgInfoAdapter(this, list);
            msgInfoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only the join and reject child views react; any other child click is
                    // ignored.
                    if (view.getId() == R.id.tv_join) {
                        answerInvite(position, true);
                    } else if (view.getId() == R.id.tv_reject) {
                        answerInvite(position, false);
                    }
                }
            });
            recycler_msg.setLayoutManager(new LinearLayoutManager(getAppContext()));
            recycler_msg.setAdapter(msgInfoAdapter);
        } else {
            msgInfoAdapter.setNewData(list);
        }
        // Checked after every load, so the empty hint disappears as soon as a row is stored.
        tv_msg_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Joins ("admin" method) or rejects the org of the invitation at position. The answer, or the
     * member status the server reports on failure, is stored as the row's action.
     */
    private void answerInvite(final int position, final boolean join) {
        // Returns without a request when the row is missing, is not a parsed invitation, or has an
        // empty org_id.
        final MsgInfoEntity msgInfo = msgInfoAdapter.getItem(position);
        if (msgInfo == null || !(msgInfo.dataObj instanceof CustomMsbBean.MsgData)) {
            return;
        }
        String org_id = ((CustomMsbBean.MsgData) msgInfo.dataObj).org_id;
        if (TextUtils.isEmpty(org_id)) {
            return;
        }
        Observable observable;
        if (join) {
            JoinOrgInput input = new JoinOrgInput();
            input.org_id = org_id;
            input.method = "admin";
            observable = RetrofitHelper.tokenCreate(UserService.class).joinOrgByCode(input);
        } else {
            OrgRejectInput input = new OrgRejectInput();
            input.method = "reject";
            // org_id is passed as a separate argument for reject but inside the input for join.
            observable = RetrofitHelper.tokenCreate(UserService.class).rejectJoinOrg(org_id, input);
        }
        // The callbacks below capture position, msgInfo and join from this call.
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<Object>(this, getString(R.string.dialog_requesting)) {
            @Override
            protected void onSucceed(Object response) {
                ToastUtil.showToast(getAppContext(), getString(join ? R.string.join_org_success_hint : R.string.org_reject_success_hint));
                // Also marks the row read, so the stored action survives later reloads.
                saveAction(position, msgInfo, join ? "accept" : "reject");
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                // dataObj here is the subscriber's failure payload; only its status field is read.
                String status = null;
                if (dataObj != null && dataObj.has("status")) {
                    try {
                        status = OrgMemberAdapter.getMemberStatus(getAppContext(), dataObj.getString("status"));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                // When the server returns a status, its text replaces the error, is shown to the
                // user and is saved as the row's action. Otherwise only errorMsg is shown and the
                // row stays unchanged.
                if (!TextUtils.isEmpty(status)) {
                    errorMsg = status;
                    saveAction(position, msgInfo, status);
                }
                ToastUtil.showToast(getAppContext(), errorMsg);
            }
        });
    }

    /**
     * Updates the in-memory row and the database together, then redraws only that position, which
     * must still point at msgInfo.
     */
    private void saveAction(int position, MsgInfoEntity msgInfo, String action) {
        msgInfo.action = action;
        msgInfo.hasRead = true;
        DbMsgInfoHelper.getInstance().update(msgInfo);
        msgInfoAdapter.notifyItemChanged(position);
    }
}
