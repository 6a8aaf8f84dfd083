/*
 * Wraps a list of ApCloudOutput summaries under the key lists.
 */
package cn.com.garrivik.app.model.api.bean.apcloud;

import java.util.ArrayList;

public class ApListCloudOutput {
    public ArrayList<ApCloudOutput> lists;
}
