/*
 * Describes one client as Serializable public fields (addresses, timestamps, signal, traffic, auth
 * service, org, role and policy) and adds two static helpers that turn numeric codes into
 * localized text through a Context. checkIdentify maps an auth-type code and titleForStatus maps a
 * status code; neither reads an instance, so both can be called without one.
 */
package cn.com.garrivik.app.model.api.bean.common;

import android.content.Context;

import cn.com.garrivik.app.R;

import java.io.Serializable;
import java.util.ArrayList;

public class ClientCloudInfoOutput implements Serializable {

	public int status;
	public int rssi;
	public String ip6;
	public long associate_timestamp;
	public int vlan_id;
	public String csp_mac;
	public String auth_type;
	public Traffic traffic;
	public long auth_timestamp;
	public int vslan_id;
	public AuthService auth_service;
	public String bssid;
	public long current_timestamp;
	public String vsm_mac;
	public String hostname;
	/**
	 * Raw ArrayList, so the element type is not fixed here and readers must cast each element.
	 */
	public ArrayList locations;
	public String associate_from;
	public Orglation org;
	public String ap_mac;
	public String slot;
	public RightPoliy right_policy;
	public String essid;
	public Role role_obj;
	public String username;
	public String name;
	public String ap_name;
	public String ip;
	public String port;
	public String mac;



	/**
	 * Non-static inner class, so each Role holds a reference to an enclosing ClientCloudInfoOutput
	 * and needs one to be created; id is a boxed Long and may be null.
	 */
	public class Role implements Serializable{

		public Long id;
		public String name;
	}


	/**
	 * Each listed code picks its own string resource; any code with no case, for example 3, keeps
	 * the starting comm_auth text, so it returns the same result as 0.
	 */
	public static String checkIdentify(Context context, int identifier) {
		String result = context.getString(R.string.comm_auth);
		switch (identifier) {
		case 0:
			result = context.getString(R.string.comm_auth);
			break;
		case 1:
			result = context.getString(R.string.account_auth);
			break;
		case 4:
			result = context.getString(R.string.sms_auth);
			break;
		case 5:
			result = context.getString(R.string.app_auth);
			break;
		case 7:
			result = context.getString(R.string.id_auth);
			break;
		case 8:
			result = context.getString(R.string.homeid_auth);
			break;
		case 12:
			result = context.getString(R.string.wechat_auth);
			break;
		case 13:
			result = context.getString(R.string.code_auth);
			break;
		case 14:
			result = context.getString(R.string.qrcode_auth);
			break;
		case 5000:
			result = context.getString(R.string.qq_auth);
			break;
		case 5001:
			result = context.getString(R.string.tencent_webo_auth);
			break;
		case 5002:
			result = context.getString(R.string.sina_webo_auth);
			break;
		case 5003:
			result = context.getString(R.string.google_auth);
			break;
		case 5004:
			result = context.getString(R.string.facebook_auth);
			break;
		case 5005:
			result = context.getString(R.string.member_auth);
			break;
		case 9999:
			result = context.getString(R.string.temp_auth);
			break;
		default:
			break;
		}

		return result;
	}


	/**
	 * Maps status codes 0 to 6 to string resources; the Context comes second here, unlike
	 * checkIdentify.
	 */
	public static String titleForStatus(int status, Context context) {
		// Starts empty, so any status outside 0 to 6, for example 7 or -1, returns "" rather than
		// null.
		String val = "";
		switch (status) {
		case 0:
			val = context.getString(R.string.client_status_queuing);
			break;
		case 1:
			val = context.getString(R.string.client_status_whiteList);
			break;
		case 2:
			val = context.getString(R.string.client_status_idle);
			break;
		case 3:
			val = context.getString(R.string.client_status_requestAuth);
			break;
		case 4:
			val = context.getString(R.string.client_status_requestBilling);
			break;
		case 5:
			val = context.getString(R.string.client_status_authenticated);
			break;
		case 6:
			val = context.getString(R.string.client_status_thirdPartyPlatform);
			break;
		default:
			break;
		}
		return val;
	}
}
