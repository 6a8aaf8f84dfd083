/*
 * Supplies the IM SDK with display names and avatars through a cross-contact profile callback. One
 * UserInfo per IM user id is cached in a static map. Ids containing either customer-service marker
 * get a fixed nickname and a local icon. The current user's entry is first stored as a
 * placeholder, then replaced from the server asynchronously, after which the SDK is asked to
 * refresh. Any other id gets an entry holding only its id and app key. updateCacheHeader refreshes
 * the avatar URL of an entry that is already cached.
 */
package cn.com.garrivik.app.module.im.helper;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.common.http.helper.UrlUtil;
import cn.com.garrivik.app.model.db.entity.UserInfoEntity;
import cn.com.garrivik.app.model.manager.UserDataManager;
import cn.yw.library.http.HttpHelper;
import cn.yw.library.http.ProgressSubscriber;
import cn.yw.library.utils.LogUtil;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.lib.model.contact.Contact;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class UserProfileSampleHelper {

    /**
     * Keyed by IM user id and kept for the whole process. Entries are replaced only by a
     * successful server fetch and removed only by a failed one.
     */
    private static Map<String, UserInfo> mUserInfo = new HashMap<>();

    public static void initProfileCallback() {

        // IM和云旺的联系人信息
        YWIMKit imKit = IMManager.getInstance().getIMKit();
        if (imKit != null) {
            contactProfileCallback();
        }
    }

    private static void contactProfileCallback() {
        YWIMKit imKit = IMManager.getInstance().getIMKit();
        if (imKit != null) {
            final IYWContactService contactManager = imKit.getContactService();

            // Registering the callback replaces whatever profile callback the contact service held
            // before.
            contactManager.setCrossContactProfileCallback(new IYWCrossContactProfileCallback() {

                @Override
                public Intent onShowProfileActivity(String userId, String appKey) {
                    // Returns no Intent for profile screens.
                    return null;
                }

                @Override
                public void updateContactInfo(Contact contact) {
                    LogUtil.i("updateContactInfo:" + contact.getShowName());
                }

                @Override
                public IYWContact onFetchContactInfo(String imUserId, String appKey) {
                    // Every lookup goes through the cache in fetchContactInfo.
                    return fetchContactInfo(contactManager, imUserId, appKey);
                }
            });
        }
    }

    @Nullable
    private static IYWContact fetchContactInfo(IYWContactService contactManager, String imUserId, String appKey) {
        // A cache hit, including a placeholder still waiting for the server, is returned as-is
        // with no new request.
        UserInfo userInfo = mUserInfo.get(imUserId);
        if (userInfo == null) {// 未获取详细信息
            UserInfo tempUserInfo = new UserInfo();
            tempUserInfo.mUserId = imUserId;
            tempUserInfo.mAppKey = appKey;

            // 阿里客服
            if (imUserId.contains("abloomy菠萝蜜")) {
                tempUserInfo.mUserNick = "abloomy菠萝蜜";
                tempUserInfo.mLocalResId = R.mipmap.ic_customer_server_icon;
            } else if (imUserId.contains("AB客服")) {
                tempUserInfo.mUserNick = "AB客服";
                tempUserInfo.mLocalResId = R.mipmap.ic_customer_server_icon;
            } else { // 当前用户自己，去获取更新版头像
                // The current user's placeholder has no nickname or avatar until
                // getUserInfoFromServer replaces it.
                String currentUserId = UserDataManager.getCurrentUserId();
                if (!TextUtils.isEmpty(currentUserId) && imUserId.equals(currentUserId)) {
                    getUserInfoFromServer(imUserId, currentUserId, contactManager, appKey);
                }
            }
            // Caching the placeholder keeps later lookups from starting more requests. If the
            // fetch fails, onFailed removes the placeholder so the next lookup retries.
            mUserInfo.put(imUserId, tempUserInfo);
            userInfo = tempUserInfo;
        }
        return userInfo;
    }

    private static void getUserInfoFromServer(final String imUserId, final String userId, final IYWContactService contactManager, final String appKey) {
        if (!TextUtils.isEmpty(userId)) {
            Observable<UserInfoEntity> observable = UserDataManager.loadUserInfo(userId);
            new HttpHelper().observable(observable).subscriber(new ProgressSubscriber<UserInfoEntity>() {
                @Override
                protected void onSucceed(UserInfoEntity response) {
                    if (response != null) {
                        UserInfo tempUserInfo = new UserInfo();
                        tempUserInfo.mUserId = imUserId;
                        tempUserInfo.mAppKey = appKey;
                        tempUserInfo.mUserNick = UserDataManager.getUserShowNickName(userId);

                        if (response.userHeaderBitmap != null) {
                            // Appending the current time in milliseconds gives each refresh a
                            // distinct URL for the same user id.
                            tempUserInfo.mAvatarPath = UrlUtil.getIp() + "/open/v1/user/avatar/" + imUserId + ".png?t=" + System.currentTimeMillis();
                            // Reset to 0 because getAvatarPath uses the path whenever one is set.
                            tempUserInfo.mLocalResId = 0;
                        } else {
                            tempUserInfo.mAvatarPath = null;
                            tempUserInfo.mLocalResId = R.mipmap.mine_user_name_icon;
                        }

                        // The entry is swapped for a new object; the placeholder the SDK may
                        // already hold is not mutated.
                        mUserInfo.remove(imUserId);
                        mUserInfo.put(imUserId, tempUserInfo);

                        // Asks the SDK to refresh this contact's profile after the cache holds the
                        // new entry.
                        contactManager.notifyContactProfileUpdate(imUserId, appKey);
                        LogUtil.i("更新了用户信息:" + tempUserInfo.getShowName());
                    }
                }

                @Override
                protected void onFailed(int httpCode, int retCode, String errorMsg, Throwable e) {
                    super.onFailed(httpCode, retCode, errorMsg, e);
                    // Dropping the entry on failure lets the next fetchContactInfo build a new
                    // placeholder and try the server again.
                    mUserInfo.remove(imUserId);
                }
            });
        }
    }

    /**
     * A plain mutable holder returned to the SDK as an IYWContact. Its public fields are written
     * directly by the code above.
     */
    private static class UserInfo implements IYWContact {
        public String mUserNick;
        public String mAvatarPath;
        public String mUserId;
        public String mAppKey;
        public int mLocalResId;

        public UserInfo() {
        }

        /**
         * Leaves mLocalResId at 0, so getAvatarPath falls back to "0" when avatarPath is empty.
         */
        public UserInfo(String nickName, String avatarPath, String userId, String appKey) {
            this.mUserNick = nickName;
            this.mAvatarPath = avatarPath;
            this.mUserId = userId;
            this.mAppKey = appKey;
        }

        @Override
        public String getAppKey() {
            return mAppKey;
        }

        @Override
        public String getAvatarPath() {
            // With no path, the resource id is returned as a decimal string. For example, a
            // customer-service entry yields the digits of its icon id, and an empty entry yields
            // "0".
            return !TextUtils.isEmpty(mAvatarPath) ? mAvatarPath : mLocalResId + "";
        }

        @Override
        public String getShowName() {
            return mUserNick;
        }

        @Override
        public String getUserId() {
            return mUserId;
        }

        @Override
        public String toString() {
            return "UserInfo{" +
                    "mUserNick='" + mUserNick + '\'' +
                    ", mAvatarPath='" + mAvatarPath + '\'' +
                    ", mUserId='" + mUserId + '\'' +
                    ", mAppKey='" + mAppKey + '\'' +
                    ", mLocalResId=" + mLocalResId +
                    '}';
        }
    }

    public static void updateCacheHeader(String imUserId) {
        YWIMKit imKit = IMManager.getInstance().getIMKit();
        if (imKit != null && mUserInfo != null) {
            UserInfo userInfo = mUserInfo.get(imUserId);
            // Only ids already cached are updated; unknown ids are ignored. The entry is mutated
            // in place, so its nickname is kept.
            if (userInfo != null) {
                IYWContactService contactManager = imKit.getContactService();
                if (contactManager != null) {
                    userInfo.mAvatarPath = UrlUtil.getIp() + "/open/v1/user/avatar/" + imUserId + ".png?t=" + System.currentTimeMillis();
                    // Uses the global IMManager.APP_KEY rather than the app key stored in the
                    // entry.
                    contactManager.notifyContactProfileUpdate(imUserId, IMManager.APP_KEY);
                }
            }
        }
    }

}
