/*
 * Describes one organization with ids, flags, timestamps as strings, a hash and a register code.
 * It also holds nested domain, license and personalization blocks.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class OrgDetailOutput {
    public long id;
    public String name;
    public long channel;
    public long verified;
    public String create_time;
    public String update_time;
    public int parent_id;
    public String hash;
    public int locked;
    public int level;
    public String register_code;
    public int organization_id;
    public int edit_icon_enable;
    public int delete_icon_enable;
    /**
     * Typed as Object, so it holds whatever value is assigned and must be cast before use.
     */
    public Object domain_name;
    public DomainOutput domain;
    public LicenseOutput license;
    public PersonalizationOutput personalization;

    public static class PersonalizationOutput {
    }

    public static class DomainOutput {
        public String name;
        /**
         * verified is a String here, while the input types declare it as a number.
         */
        public String verified;
        public String id;
    }

    public static class LicenseOutput {
        public long expire;
        public long parent_expire;
        public long current;
    }
}
