/*
 * Orders tribe members by descending id tag, then ascending online status, then by display name:
 * the tribe nickname when the "showTribeMemberNick" preference (default true) is set, otherwise
 * the user name. Empty names go last, names whose first character IMUtil.isEnglishOnly accepts
 * come before the rest, and ties use the default-locale Collator.
 */
package com.alibaba.mobileim.lib.presenter.contact.comparator;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.wxlib.util.IMPrefsTools;

import java.text.Collator;
import java.util.Comparator;

public class TribeMemberComparator implements Comparator<IWxContact> {
    private final Collator collator;

    public TribeMemberComparator() {
        collator = Collator.getInstance();
    }

    public int compare(IWxContact lhs, IWxContact rhs) {
        // Descending: a member with id tag 3 sorts before one with 1.
        if (lhs.getIdTag() > rhs.getIdTag())
            return -1;
        if (lhs.getIdTag() < rhs.getIdTag())
            return 1;

        if (lhs.getOnlineStatus() > rhs.getOnlineStatus())
            return 1;
        if (lhs.getOnlineStatus() < rhs.getOnlineStatus())
            return -1;

        String leftName = lhs.getUserName();
        String rightName = rhs.getUserName();
        // Read on every comparison, not once per sort.
        boolean isShowTribeNick = IMPrefsTools.getBooleanPrefs(IMChannel.getApplication(),"showTribeMemberNick", true);
        if(isShowTribeNick){
            leftName = lhs.getTribeNick();
            rightName = rhs.getTribeNick();
        }
        // Two empty names compare equal; one empty name sorts after a non-empty one.
        if (TextUtils.isEmpty(leftName))
            return TextUtils.isEmpty(rightName) ? 0 : 1;
        if (TextUtils.isEmpty(rightName))
            return -1;

        // charAt(0) cannot fail here because both names were checked non-empty.
        boolean b1 = IMUtil.isEnglishOnly(leftName.charAt(0));
        boolean b2 = IMUtil.isEnglishOnly(rightName.charAt(0));
        if (false == b1) {
            if (b2)
                return 1;
        } else {
            if (false == b2)
                return -1;
        }
        // Nickname spellings are compared only when both exist, with ties settled by the raw
        // nicknames.
        if(isShowTribeNick && !TextUtils.isEmpty(lhs.getTribeNickSpell()) && !TextUtils.isEmpty(rhs.getTribeNickSpell())){//如果显示群昵称，则按照群昵称拼音排序
            int tempResult = collator.compare(lhs.getTribeNickSpell(), rhs.getTribeNickSpell());
            if(tempResult == 0)
                return collator.compare(lhs.getTribeNick(), rhs.getTribeNick());
            else
                return tempResult;
        }
        return collator.compare(leftName,rightName);
    }
}
