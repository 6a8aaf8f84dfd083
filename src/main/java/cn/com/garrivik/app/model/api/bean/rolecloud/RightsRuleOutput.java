/*
 * Response wrapper holding a list of rules. Each rule is a nested RightsRule with a destination
 * address and type, a port range, a protocol, an ACCEPT or DROP action and a redirect IP and port.
 */
package cn.com.garrivik.app.model.api.bean.rolecloud;

import java.util.ArrayList;

public class RightsRuleOutput {

    /**
     * Static, so instances need no enclosing RightsRuleOutput object. Every numeric field is a
     * boxed Long and may be null.
     */
    public static class RightsRule {
        /**
         * 规则id
         */
        public Long id;

        /**
         * 规则名称
         */
        public String name;

        /**
         * 目的地址类型
         */
        public Long dst_addr_type;

        /**
         * 目的地址block
         */
        public String dst_addr;

        /**
         * 重定向IP地址
         */
        public String redirect_ip;

        /**
         * 重定向IP端口
         */
        public Long redirect_port;

        /**
         * 目的端口范围如10-100 或10
         */
        public String dst_port;

        /**
         * 协议号，tcp,udp,icmp or numbers
         */
        public String protocol;

        /**
         * 允许或拒绝, ACCEPT / DROP
         */
        public String action;

        /**
         * 云描述信息
         */
        public String description;
    }

    public ArrayList<RightsRule> lists;
}
