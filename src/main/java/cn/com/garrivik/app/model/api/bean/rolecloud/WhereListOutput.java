/*
 * Wraps WhereInfoOutput records in a single lists field.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

import java.util.List;

public class WhereListOutput {
    public List<WhereInfoOutput> lists;
}
