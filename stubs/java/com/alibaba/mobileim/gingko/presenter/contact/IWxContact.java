// Small stand-in, written from the app's calls, for the Alibaba mobile IM SDK (YWAPI / OpenIM, not served here).
package com.alibaba.mobileim.gingko.presenter.contact;

/**
 * A contact as shown in a tribe (group) member list.
 */
public interface IWxContact {
    int getIdTag();

    int getOnlineStatus();

    String getUserName();

    String getTribeNick();

    String getTribeNickSpell();
}
