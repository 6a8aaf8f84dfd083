/*
 * Integer event codes: closing the login activity, and selecting a country.
 */
package cn.com.garrivik.user.config;

public interface UserEventCode {
    int LOGIN_ACTIVITY_FINISH = 1;
    int SELECT_COUNTRY=2;
}
