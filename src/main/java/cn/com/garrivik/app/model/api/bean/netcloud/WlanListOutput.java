/*
 * Response shape wrapping the wireless network list entries in lists.
 */
package cn.com.garrivik.app.model.api.bean.netcloud;

import java.util.List;

public class WlanListOutput {
    public List<WlanListInfoOutput> lists;
}
