/*
 * Gathers a name, a fault description, hosts, a box, commands and support contacts on one screen,
 * then creates a maintenance event on the server. Save runs startOperation, which validates the
 * input and creates the event. It then chains bindHost, bindCommand and bindSupport, each started
 * from the previous request's success callback and each passed the new event id. Each step's
 * onFailed shows the error and hides the loading dialog, and only bindSupport's success closes the
 * screen. Four adapters hold the selections; picker results come back as EventBean codes that
 * replace an adapter's data through the matching set method.
 */
package cn.com.garrivik.app.module.temp;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppActivity;
import cn.com.garrivik.app.model.api.bean.box.BoxListOutput;
import cn.com.garrivik.app.model.api.bean.box.CommandListOutput;
import cn.com.garrivik.app.model.api.bean.box.CreateEventInput;
import cn.com.garrivik.app.model.api.bean.box.CreateEventOutput;
import cn.com.garrivik.app.model.api.bean.box.EventBindCommandInput;
import cn.com.garrivik.app.model.api.bean.box.EventBindHostInput;
import cn.com.garrivik.app.model.api.bean.box.EventBindSupportInput;
import cn.com.garrivik.app.model.api.bean.box.HostListOutput;
import cn.com.garrivik.app.model.api.service.BoxService;
import cn.com.garrivik.app.module.Contact.ContactViewModel;
import cn.com.garrivik.app.module.Contact.ContactsActivity;
import cn.com.garrivik.app.module.temp.adapter.BoxListAdapter;
import cn.com.garrivik.app.module.temp.adapter.CommandListAdapter;
import cn.com.garrivik.app.module.temp.adapter.ContactListAdapter;
import cn.com.garrivik.app.module.temp.adapter.HostListAdapter;
import cn.yw.library.event.EventBean;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.helper.ToolBarUtil;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.http.RetrofitHelper;
import cn.yw.library.utils.ToastUtil;
import cn.yw.library.widget.ClearEditText;

import java.util.ArrayList;

import rx.Observable;

/**
 * 发起运维
 */
public class StartOperationActivity extends BaseAppActivity {
    private ClearEditText et_name;
    private EditText et_desc;
    private RecyclerView recycler_host;
    private RelativeLayout rl_host;
    private RecyclerView recycler_box;
    private RelativeLayout rl_box;
    private RecyclerView recycler_limit;
    private RelativeLayout rl_limit;
    private RecyclerView recycler_support;
    private RelativeLayout rl_support;
    /**
     * The box and host selections handed in by the launching screen; either is null when its extra
     * is absent, and initView turns null into an empty list.
     */
    private ArrayList<BoxListOutput.BoxOutput> selectBoxList;
    private ArrayList<HostListOutput.HostOutput> selectHostList;
    /**
     * Commands and support contacts have no incoming extras, so they start as empty lists.
     */
    private ArrayList<CommandListOutput.CommandOutput> selectCommandList = new ArrayList<>();
    private ArrayList<ContactViewModel> selectSupportList = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getParcelableArrayList returns null for a missing key, which is why initView null-checks
        // both lists.
        selectBoxList = extras.getParcelableArrayList("select_box_list");
        selectHostList = extras.getParcelableArrayList("select_host_list");
    }

    @Override
    protected boolean isEventBindHere() {
        return true;
    }

    /**
     * Routes picker results by event code: 300 replaces boxes, 301 hosts, 302 commands and 280
     * contacts; other codes are ignored after the base handling.
     */
    @Override
    protected void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (event.eventCode == 300) {
            // Only the outer ArrayList type is checked; generic erasure means the element type is
            // unchecked, so a list of the wrong element type would only fail when an item is read
            // as that type.
            if (event.obj != null && event.obj instanceof ArrayList) {
                ArrayList<BoxListOutput.BoxOutput> list = (ArrayList<BoxListOutput.BoxOutput>) event.obj;
                setBoxRecyclerData(list);
            }
        } else if (event.eventCode == 301) {
            if (event.obj != null && event.obj instanceof ArrayList) {
                ArrayList<HostListOutput.HostOutput> list = (ArrayList<HostListOutput.HostOutput>) event.obj;
                setHostRecyclerData(list);
            }
        } else if (event.eventCode == 302) {
            if (event.obj != null && event.obj instanceof ArrayList) {
                ArrayList<CommandListOutput.CommandOutput> list = (ArrayList<CommandListOutput.CommandOutput>) event.obj;
                setCommandRecyclerData(list);
            }
        } else if (event.eventCode == 280) {
            if (event.obj != null && event.obj instanceof ArrayList) {
                ArrayList<ContactViewModel> list = (ArrayList<ContactViewModel>) event.obj;
                setContactRecyclerData(list);
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activiti_start_operation;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Left empty because every view lookup happens in initView.
     */
    @Override
    protected void findView(View view) {

    }

    @Override
    protected void init() {
        // Sets the toolbar title and adds a right-hand save action that starts the create-and-bind
        // chain.
        ToolBarUtil.setToolBarAttrs(this, toolbar, "发起请求", 1);
        ToolBarUtil.setToolBarRightTitle(toolbar, "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOperation();
            }
        });
        // The views and adapters must exist before save can read et_name or the adapters.
        initView();
    }

    /**
     * 发起运维
     */
    private void startOperation() {
        // Checks run in a fixed order: name, description, at least one host, a box, at least one
        // support contact. The first missing item shows its message and nothing is sent; commands
        // are optional and are not checked here.
        final String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showMsg("请输入名称", false);
        } else {
            String desc = et_desc.getText().toString().trim();
            if (TextUtils.isEmpty(desc)) {
                showMsg("请输入故障描述", false);
            } else {
                // An empty adapter list counts as nothing selected, the same as a missing adapter.
                if (hostListAdapter != null && hostListAdapter.getData().size() != 0) {
                    if (boxListAdapter != null && boxListAdapter.getData().size() != 0) {
                        if (contactListAdapter != null && contactListAdapter.getData().size() != 0) {
                            showLoadingDialog("正在创建运维..");
                            // The same UA string and token are passed to every request in the
                            // chain; the token is read with a null default when nothing is stored.
                            final String appUa = "app.android.001";
                            final String authToken = SPHelper.getStringData("app_ua_001_token", null);
                            //add box_id
                            CreateEventInput createBean = new CreateEventInput();
                            createBean.title = name;
                            // Only the first box in the list is sent; with boxes [A, B] the event
                            // gets box_id = A.id and B is not used.
                            createBean.box_id = boxListAdapter.getData().get(0).id;
                            createBean.description = desc;
                            Observable<CreateEventOutput> observable = RetrofitHelper.create(BoxService.class).createEvent(appUa, authToken, createBean);
                            sendHttpRequestAutoCancel(observable, new ProgressSubscriber<CreateEventOutput>() {
                                @Override
                                protected void onSucceed(CreateEventOutput response) {
                                    // The event id from this response is what every later bind
                                    // call targets; with a null response the chain stops here.
                                    if (response != null) {
                                        bindHost(appUa, authToken, response.id);
                                    }
                                }

                                @Override
                                protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                                    // After the base failure handling, the message is shown and
                                    // the dialog closed so the screen can be used again.
                                    super.onFailed(httpCode, retCode, errorMsg, e);
                                    showMsg(errorMsg, false);
                                    hideLoadingDialog();
                                }
                            });
                        } else {
                            showMsg("请选择技术支持人员", false);
                        }
                    } else {
                        showMsg("请选择一台盒子", false);
                    }
                } else {
                    showMsg("请至少选择一台运维主机", false);
                }
            }
        }
    }

    /**
     * bind host
     * 关联主机
     * @param appUa
     * @param authToken
     * @param id
     */
    private void bindHost(final String appUa, final String authToken, final String id){
        // Sends every selected host id in list order as ci_ids, bound to the event with the given
        // id.
        EventBindHostInput createBean = new EventBindHostInput();
        createBean.ci_ids = new ArrayList<>();
        for (HostListOutput.HostOutput output : hostListAdapter.getData()) {
            createBean.ci_ids.add(output.id);
        }
        Observable<String> observable = RetrofitHelper.create(BoxService.class).eventBindHost(appUa, authToken, id, createBean);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>() {
            @Override
            protected void onSucceed(String response) {
                // Runs only after the host binding succeeds, so commands are never bound to an
                // event that lacks its hosts.
                bindCommand(appUa, authToken, id);
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                showMsg(errorMsg, false);
                hideLoadingDialog();
            }
        });
    }

    /**
     * bind command
     * 关联命令
     * @param appUa
     * @param authToken
     * @param id
     */
    private void bindCommand(final String appUa, final String authToken, final String id){
        // Commands are optional: with no adapter or an empty list the request is skipped and the
        // chain goes straight to bindSupport.
        if(commandListAdapter != null && commandListAdapter.getData().size() > 0){
            EventBindCommandInput createBean = new EventBindCommandInput();
            createBean.commands = new ArrayList<>();
            for (CommandListOutput.CommandOutput output : commandListAdapter.getData()) {
                EventBindCommandInput.CommandsInput input = new EventBindCommandInput.CommandsInput();
                input.id = output.id;
                // Each chosen command is sent with is_permit set to 1; the payload never sends any
                // other value.
                input.is_permit = 1;
                createBean.commands.add(input);
            }
            Observable<String> observable = RetrofitHelper.create(BoxService.class).eventBindCommand(appUa, authToken, id, createBean);
            sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>() {
                @Override
                protected void onSucceed(String response) {
                    // Support contacts are bound only after the command request succeeds.
                    bindSupport(appUa, authToken, id);
                }

                @Override
                protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                    super.onFailed(httpCode, retCode, errorMsg, e);
                    showMsg(errorMsg, false);
                    hideLoadingDialog();
                }
            });
        }else{
            // Keeps the chain going when no commands were chosen.
            bindSupport(appUa, authToken, id);
        }
    }

    /**
     * bind support
     * 关联支援人员
     * @param appUa
     * @param authToken
     * @param id
     */
    private void bindSupport(final String appUa, final String authToken, final String id) {
        EventBindSupportInput createBean = new EventBindSupportInput();
        createBean.users = new ArrayList<>();
        // startOperation already required a non-empty contact list, so in that flow this loop adds
        // at least one user; if the adapter were null an empty user list would be sent.
        if(contactListAdapter != null){
            for (ContactViewModel model : contactListAdapter.getData()) {
                EventBindSupportInput.UsersInput input = new EventBindSupportInput.UsersInput();
                // Uses the contact's contact_user_id as the user id for the event.
                input.id = model.contact_user_id;
                input.is_join_chat = 1;//是否加入群组
                createBean.users.add(input);
            }
        }
        Observable<String> observable = RetrofitHelper.create(BoxService.class).eventBindSupport(appUa, authToken, id, createBean);
        sendHttpRequestAutoCancel(observable, new ProgressSubscriber<String>() {
            @Override
            protected void onSucceed(String response) {
                // Last step of the chain: the toast uses the application context, which stays
                // valid after finish() closes this activity.
                ToastUtil.showToast(getApplicationContext(), "运维已创建", 1);
                hideLoadingDialog();
                finish();
            }

            @Override
            protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                super.onFailed(httpCode, retCode, errorMsg, e);
                showMsg(errorMsg, false);
                hideLoadingDialog();
            }
        });
    }

    /**
     * Left empty; click listeners are attached in initView instead.
     */
    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }

    /**
     * init view
     * 初始化view
     */
    public void initView(){
        //name & desc
        et_name = (ClearEditText)findViewById(R.id.et_name);
        // et_name and et_desc are read by startOperation when save is tapped.
        et_desc = (EditText)findViewById(R.id.et_desc);

        //host
        if(selectHostList == null){
            // Replacing a null extra with an empty list means the host adapter is always built on
            // a real list.
            selectHostList = new ArrayList<>();
        }
        recycler_host = (RecyclerView)findViewById(R.id.recycler_host);
        rl_host = (RelativeLayout)findViewById(R.id.rl_host);
        // Tapping the host section copies the current selection into a new list and opens the host
        // picker with it under "select_host_list"; a result with code 301 replaces the list shown
        // here.
        rl_host.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到我的主机界面
                if (hostListAdapter != null) {
                    ArrayList<HostListOutput.HostOutput> list = new ArrayList<>();
                    for (HostListOutput.HostOutput output : hostListAdapter.getData()) {
                        list.add(output);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_select_status", true);
                    bundle.putParcelableArrayList("select_host_list", list);
                    readyGo(MineHostActivity.class, bundle);
                }
            }
        });
        // This first call builds hostListAdapter, and it needs recycler_host, found just above.
        setHostRecyclerData(selectHostList);

        //box
        if(selectBoxList == null){
            // Same null guard as for hosts, so the box adapter also starts with a real list.
            selectBoxList = new ArrayList<>();
        }
        recycler_box = (RecyclerView)findViewById(R.id.recycler_box);
        rl_box = (RelativeLayout)findViewById(R.id.rl_box);
        // Opens the box picker with a copy of the current box list; a result with code 300
        // replaces it.
        rl_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到我的盒子界面
                if (boxListAdapter != null) {
                    ArrayList<BoxListOutput.BoxOutput> list = new ArrayList<>();
                    for (BoxListOutput.BoxOutput output : boxListAdapter.getData()) {
                        list.add(output);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_select_status", true);
                    bundle.putParcelableArrayList("select_box_list", list);
                    readyGo(MineBoxActivity.class, bundle);
                }
            }
        });
        // Builds boxListAdapter; recycler_box must already be found for this to work.
        setBoxRecyclerData(selectBoxList);

        //limit(command)
        recycler_limit = (RecyclerView)findViewById(R.id.recycler_limit);
        rl_limit = (RelativeLayout)findViewById(R.id.rl_limit);
        // Opens the command picker with a copy of the current commands under
        // "select_command_list"; a result with code 302 replaces them.
        rl_limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到我的命令界面
                if (commandListAdapter != null) {
                    ArrayList<CommandListOutput.CommandOutput> list = new ArrayList<>();
                    for (CommandListOutput.CommandOutput output : commandListAdapter.getData()) {
                        list.add(output);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_select_status", true);
                    bundle.putParcelableArrayList("select_command_list", list);
                    readyGo(MineCommandActivity.class, bundle);
                }
            }
        });
        // Builds the command adapter on the empty starting list, so it exists even when no command
        // is ever chosen.
        setCommandRecyclerData(selectCommandList);

        //support
        recycler_support = (RecyclerView)findViewById(R.id.recycler_support);
        rl_support = (RelativeLayout)findViewById(R.id.rl_support);
        // Opens ContactsActivity with a copy of the current contacts under "select_contact_list";
        // a result with code 280 replaces them.
        rl_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到我的联系人界面
                if (contactListAdapter != null) {
                    ArrayList<ContactViewModel> list = new ArrayList<>();
                    for (ContactViewModel output : contactListAdapter.getData()) {
                        list.add(output);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_select_status", true);
                    bundle.putParcelableArrayList("select_contact_list", list);
                    readyGo(ContactsActivity.class, bundle);
                }
            }
        });
        // Builds the contact adapter on the empty starting list, which startOperation then
        // requires to be non-empty.
        setContactRecyclerData(selectSupportList);
    }

    /**
     * Holds the current box selection; startOperation reads its first item and the box click
     * handler copies its data.
     */
    protected BoxListAdapter boxListAdapter;
    /**
     * set box list data
     * 盒子列表动态设置
     * @param data
     */
    protected void setBoxRecyclerData(ArrayList<BoxListOutput.BoxOutput> data){
        // The first call creates the adapter around the given list and attaches it to recycler_box
        // with a vertical LinearLayoutManager. Later calls keep the same adapter and swap its data
        // with setNewData, then refresh it. The first call needs recycler_box to be found already,
        // so initView must look it up before calling this.
        if(boxListAdapter == null){
            boxListAdapter = new BoxListAdapter(data);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getAppContext());
            recycler_box.setLayoutManager(layoutManager);
            recycler_box.setHasFixedSize(true);
            recycler_box.setAdapter(boxListAdapter);
        }else{
            boxListAdapter.setNewData(data);
            boxListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the current host selection; bindHost sends every id it contains.
     */
    protected HostListAdapter hostListAdapter;
    /**
     * set host list data
     * 主机列表动态设置
     * @param data
     */
    protected void setHostRecyclerData(ArrayList<HostListOutput.HostOutput> data){
        // Same create-once, swap-later pattern as the box list, attached to recycler_host.
        if(hostListAdapter == null){
            hostListAdapter = new HostListAdapter(data);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getAppContext());
            recycler_host.setLayoutManager(layoutManager);
            recycler_host.setHasFixedSize(true);
            recycler_host.setAdapter(hostListAdapter);
        }else{
            hostListAdapter.setNewData(data);
            hostListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the selected commands; bindCommand reads it and skips its request when it is empty.
     */
    protected CommandListAdapter commandListAdapter;
    /**
     * set command list data
     * 命令列表动态设置
     * @param data
     */
    protected void setCommandRecyclerData(ArrayList<CommandListOutput.CommandOutput> data){
        // Same create-once, swap-later pattern, attached to recycler_limit, the view used for the
        // command list.
        if(commandListAdapter == null){
            commandListAdapter = new CommandListAdapter(data);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getAppContext());
            recycler_limit.setLayoutManager(layoutManager);
            recycler_limit.setHasFixedSize(true);
            recycler_limit.setAdapter(commandListAdapter);
        }else{
            commandListAdapter.setNewData(data);
            commandListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the selected support contacts; startOperation requires it to be non-empty and
     * bindSupport sends each one.
     */
    protected ContactListAdapter contactListAdapter;
    /**
     * set contact list data
     * 联系人列表动态设置
     * @param data
     */
    protected void setContactRecyclerData(ArrayList<ContactViewModel> data){
        // Same create-once, swap-later pattern, attached to recycler_support.
        if(contactListAdapter == null){
            contactListAdapter = new ContactListAdapter(data);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getAppContext());
            recycler_support.setLayoutManager(layoutManager);
            recycler_support.setHasFixedSize(true);
            recycler_support.setAdapter(contactListAdapter);
        }else{
            contactListAdapter.setNewData(data);
            contactListAdapter.notifyDataSetChanged();
        }
    }
}
