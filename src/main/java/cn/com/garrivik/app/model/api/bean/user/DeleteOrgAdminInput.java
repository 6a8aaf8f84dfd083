/*
 * Holds a list of string ids and nothing else.
 */
package cn.com.garrivik.app.model.api.bean.user;

import java.util.List;

public class DeleteOrgAdminInput {
    public List<String> ids;
}
