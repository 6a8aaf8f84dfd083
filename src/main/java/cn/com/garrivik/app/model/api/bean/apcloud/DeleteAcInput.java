/*
 * Wraps a list of MAC address strings for a delete request.
 */
package cn.com.garrivik.app.model.api.bean.apcloud;

import java.util.ArrayList;

public class DeleteAcInput {
    public ArrayList<String> macs;
}
