/*
 * Keeps the ping and traceroute label lists as JSON strings in an ACache under separate keys, and
 * seeds each list with two default entries the first time it is read. A boolean flag per list in
 * SPHelper records that seeding happened, so later reads return whatever was last saved, even an
 * emptied list. Callers replace a whole list at once with the save methods rather than editing
 * single entries.
 */
package cn.com.garrivik.tool.model.model;

import android.content.Context;

import cn.com.garrivik.tool.R;
import cn.yw.library.helper.SPHelper;
import cn.yw.library.utils.ACache;
import cn.yw.library.utils.GsonUtil;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ILabelModelImpl implements ILabelModel {
    /**
     * These two are cache keys for the JSON lists; the two SAVE_DEFAULT keys below are preference
     * flags, not cache keys.
     */
    private static final String PING_LIST_KEY = "ping_list_key";
    private static final String TRACERT_LIST_KEY = "tracert_list_key";
    private static final String SAVE_DEFAULT_LABEL_KEY_PING = "save_default_label_key_ping";
    private static final String SAVE_DEFAULT_LABEL_KEY_TRACEROUTE = "save_default_label_key_traceroute";

    @Override
    public void savePingLabelList(Context context, ArrayList<LabelEntity> list) {
        // A null list is ignored and the stored JSON stays as it was, while an empty list is still
        // written.
        if (list != null) {
            ACache aCache = ACache.get(context);
            aCache.put(PING_LIST_KEY, GsonUtil.toJson(list));
        }
    }

    @Override
    public ArrayList<LabelEntity> getPingLabelList(Context context) {
        // The flag defaults to false, so the first call writes the two defaults before reading.
        // The flag is set only after the save, so if the save throws, the next call seeds again.
        boolean saveDefaultLabel = SPHelper.getBooleanData(SAVE_DEFAULT_LABEL_KEY_PING, false);
        if (!saveDefaultLabel) {
            ArrayList<LabelEntity> list = new ArrayList<>();
            LabelEntity labelBean = new LabelEntity();
            labelBean.label = "DNS";
            labelBean.address = "8.8.8.8";
            list.add(labelBean);
            LabelEntity labelBean1 = new LabelEntity();
            labelBean1.label = context.getString(R.string.baidu_name);
            labelBean1.address = "www.baidu.com";
            list.add(labelBean1);
            savePingLabelList(context, list);
            SPHelper.saveBooleanData(SAVE_DEFAULT_LABEL_KEY_PING, true);
        }
        // Reads back from the cache even right after seeding, so the caller gets a freshly
        // deserialized list rather than the local one built above.
        ACache aCache = ACache.get(context);
        String asString = aCache.getAsString(PING_LIST_KEY);
        // The anonymous TypeToken subclass keeps ArrayList<LabelEntity> as a runtime type, so Gson
        // builds LabelEntity elements instead of generic maps.
        return GsonUtil.fromJson(asString, new TypeToken<ArrayList<LabelEntity>>() {
        }.getType());
    }

    @Override
    public void saveTracertLabelList(Context context, ArrayList<LabelEntity> list) {
        if (list != null) {
            ACache aCache = ACache.get(context);
            aCache.put(TRACERT_LIST_KEY, GsonUtil.toJson(list));
        }
    }

    @Override
    public ArrayList<LabelEntity> getTracertLabelList(Context context) {
        // Same seeding scheme as the ping list, but with its own flag and key, so the two lists
        // are seeded independently.
        boolean saveDefaultLabel = SPHelper.getBooleanData(SAVE_DEFAULT_LABEL_KEY_TRACEROUTE, false);
        if (!saveDefaultLabel) {
            ArrayList<LabelEntity> list = new ArrayList<>();
            LabelEntity labelBean = new LabelEntity();
            labelBean.label = "DNS";
            labelBean.address = "8.8.8.8";
            list.add(labelBean);
            LabelEntity labelBean1 = new LabelEntity();
            labelBean1.label = context.getString(R.string.baidu_name);
            labelBean1.address = "www.baidu.com";
            list.add(labelBean1);
            saveTracertLabelList(context, list);
            SPHelper.saveBooleanData(SAVE_DEFAULT_LABEL_KEY_TRACEROUTE, true);
        }
        ACache aCache = ACache.get(context);
        String asString = aCache.getAsString(TRACERT_LIST_KEY);
        return GsonUtil.fromJson(asString, new TypeToken<ArrayList<LabelEntity>>() {
        }.getType());
    }
}
