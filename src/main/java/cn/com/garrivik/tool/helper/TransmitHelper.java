/*
 * Shares one static list of signal configuration entities; it starts null.
 */
package cn.com.garrivik.tool.helper;

import cn.com.garrivik.tool.model.db.entity.SignalConfigEntity;

import java.util.ArrayList;

//传输帮助类。

public class TransmitHelper {

    public static ArrayList<SignalConfigEntity> signalConfigList;

}
