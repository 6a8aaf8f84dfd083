/*
 * Shows a fixed question-and-answer list. initBaseListFinish builds four entries in memory and
 * passes them to setSingleRecyclerData, and convert binds each entry into the row layout,
 * numbering titles from 1. The data-loading hooks return null, and the listener, bundle and swipe
 * hooks are empty. The list content therefore comes only from the hard-coded entries.
 */
package cn.com.garrivik.app.module.im.custom;

import android.os.Bundle;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.base.activity.BaseAppListActivity;
import cn.yw.library.base.config.LoadDataType;
import cn.yw.library.base.list.BaseListActivity;
import cn.yw.library.helper.ToolBarUtil;

import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class QuestionListActivity extends BaseAppListActivity<String, QuestionListActivity.QuestionInfo> implements View.OnClickListener {

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void findView(View view) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initBaseListFinish() {
        // The toolbar title is a literal string rather than a string resource, so it is not
        // localized.
        ToolBarUtil.setToolBarAttrs(this,toolbar,"常用问题", 1);
        // Entries display in the order they are added, so the order of the adds below sets each
        // question's number.
        List<QuestionInfo> infos = new ArrayList<>();
        QuestionInfo info1 = new QuestionInfo();
        info1.title="如何设置网关PPPOE拨号上网?";
        info1.content="设备加电接网后，APP首页点击“设备上线”选择需要设置宽带账号密码设备，输入运营商的宽带账号、密码。";
        infos.add(info1);
        QuestionInfo info2 = new QuestionInfo();
        info2.title="如何修改WiFi名称和密码?";
        info2.content="APP首页点击“当前网络”，选择你要修改的WiFi名称，编辑相关的属性即可。";
        infos.add(info2);
        QuestionInfo info3 = new QuestionInfo();
        info3.title="如何限制用户上网速率?";
        info3.content="APP首页点击“权限”，选择你要限速的用户组，点击编辑设置相应的大小即可。";
        infos.add(info3);
        QuestionInfo info4 = new QuestionInfo();
        info4.title="IOS手机终端设置IT魔盒网关上网为什么失败?";
        info4.content="IOS手机客户端使用APP进行网关设置，需要手动打开“设置—无线局域网”连接“Garrivik_xx:xx:xx”信号，xx为设备的mac地址后6位。";
        infos.add(info4);
        setSingleRecyclerData(infos);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void initAdapterFinish(BaseListActivity<String, QuestionInfo>.BaseListSingleAdapter adapter) {

    }

    @Override
    protected Observable<String> loadObservable(LoadDataType loadType) {
        return null;
    }

    @Override
    protected List<QuestionInfo> getResponseList(String s, LoadDataType loadType) {
        return null;
    }

    @Override
    protected int getAdapterItemResId() {
        // Every row uses this one layout, which must contain the tv_question and
        // tv_question_answer views that convert fills.
        return R.layout.activity_quest_list;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, QuestionInfo info) {
        // Evaluation runs left to right, so the two ints are added before concatenation. For
        // zero-based position 0, 0+1 gives 1, and the title then reads "1. " followed by the
        // title.
        baseViewHolder.setText(R.id.tv_question,baseViewHolder.getAdapterPosition()+1+". "+info.title);
        baseViewHolder.setText(R.id.tv_question_answer,info.content);
    }

    @Override
    protected SwipeMenuCreator getSwipeMenuCreator() {
        return null;
    }

    @Override
    protected void onSwipeMenuClick(SwipeMenuBridge menuBridge, int direction, int position, int menuPosition) {

    }

    /**
     * Holds one entry. title feeds tv_question and content feeds tv_question_answer.
     */
    public static class QuestionInfo{
        public String title;
        public String content;
    }
}
