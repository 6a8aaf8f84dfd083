// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim.kit.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;

/**
 * Chat screen of one conversation: the messages in a list and an input to send text.
 */
public class ChattingFragment extends Fragment {
    private static final String ARG_USER_ID = "yw_user_id";
    private static final String ARG_APP_KEY = "yw_app_key";
    private static final String ARG_TARGET_ID = "yw_target_id";

    private YWConversation conversation;
    private ArrayAdapter<String> adapter;

    public static ChattingFragment newInstance(String userId, String appKey, String targetId) {
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        args.putString(ARG_APP_KEY, appKey);
        args.putString(ARG_TARGET_ID, targetId);
        ChattingFragment fragment = new ChattingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private YWIMCore getCore() {
        Bundle args = getArguments();
        return YWAPI.getIMKitInstance(args.getString(ARG_USER_ID), args.getString(ARG_APP_KEY)).getIMCore();
    }

    public YWConversation getConversation() {
        if (conversation == null && getArguments() != null) {
            conversation = getCore().getConversationCreater().createConversationIfNotExist(getArguments().getString(ARG_TARGET_ID));
        }
        return conversation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        IMChattingPageUI ui = AdviceBinder.getAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, IMChattingPageUI.class);
        if (ui == null || !ui.needHideTitleView(this)) {
            TextView title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setPadding(pad, pad, pad, pad);
            title.setText(getCore().getShowName(getArguments().getString(ARG_TARGET_ID)));
            root.addView(title);
        }

        ListView listView = new ListView(context);
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setPadding(pad, pad / 2, pad, pad / 2);
        final EditText input = new EditText(context);
        input.setId(sdkId(context, "aliwx_chat_input"));
        input.setHint("Message");
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setId(sdkId(context, "aliwx_chat_send"));
        send.setText("Send");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    sendMessage(YWMessageChannel.createTextMessage(text));
                    input.setText(null);
                }
            }
        });
        inputBar.addView(send);
        root.addView(inputBar);
        refresh();
        return root;
    }

    /** An id of the SDK's resources, merged into the app's as an AAR's are. */
    private static int sdkId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Sends into this screen's conversation, then tells the bound operation advice.
     */
    public void sendMessage(final YWMessage message) {
        YWConversation target = getConversation();
        if (target == null) return;
        target.getMessageSender().sendMessage(message, 10000, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                IMChattingPageOperateion operation = AdviceBinder.getAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, IMChattingPageOperateion.class);
                if (operation != null) {
                    operation.onMessageSent(ChattingFragment.this, message);
                }
                refresh();
            }

            @Override
            public void onError(int code, String info) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /** Shows the conversation's messages, leaving out the locally hidden ones. */
    private void refresh() {
        if (adapter == null || getConversation() == null) return;
        YWIMCore core = getCore();
        adapter.clear();
        for (YWMessage message : conversation.getMessageLoader().getLoadedMessages()) {
            if (!message.isLocallyHideMessage()) {
                adapter.add(core.getShowName(message.getAuthorUserId()) + ": " + message.getContent());
            }
        }
    }
}
