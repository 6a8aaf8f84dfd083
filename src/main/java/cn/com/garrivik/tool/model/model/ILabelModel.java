/*
 * Contract for storing and loading two separate label/address lists, one for ping targets and one
 * for traceroute targets.
 */
package cn.com.garrivik.tool.model.model;

import android.content.Context;

import java.util.ArrayList;

public interface ILabelModel {
    void savePingLabelList(Context context, ArrayList<LabelEntity> list);

    ArrayList<LabelEntity> getPingLabelList(Context context);

    void saveTracertLabelList(Context context, ArrayList<LabelEntity> list);

    ArrayList<LabelEntity> getTracertLabelList(Context context);
}
