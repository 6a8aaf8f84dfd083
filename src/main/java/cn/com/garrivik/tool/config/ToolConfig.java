/*
 * Interface constants, implicitly public static final, give shared string keys and integer
 * defaults; ping time and count default to 4 and ping size to 64, next to keys for permission,
 * history, ping and trace values.
 */
package cn.com.garrivik.tool.config;

public interface ToolConfig {
    String LOCATION_PERMISSION_KEY = "sp_location_permission_key";

    String SIGNAL_HISTORY_ENTITY = "signal_history_entity";
    String DEVICE_FREQUENCY_IS_HISTORY = "device_frequency_is_history";

    String PING_TIME_KEY = "sp_ping_time";
    String PING_COUNT_KEY = "sp_ping_count";
    String PING_SIZE_KEY = "sp_ping_size";
    String PING_LAST_ET_VALUE_KEY = "sp_ping_last_et_value_key";
    String TRACERT_LAST_ET_VALUE_KEY = "sp_tracert_last_et_value_key";

    int PING_TIME_DEFAULT = 4;
    int PING_COUNT_DEFAULT = 4;
    int PING_SIZE_DEFAULT = 64;


}
