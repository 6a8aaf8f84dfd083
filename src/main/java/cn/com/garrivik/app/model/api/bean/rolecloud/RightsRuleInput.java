package cn.com.garrivik.app.model.api.bean.rolecloud;

/**
 * Rule creation body; dst_addr_type selects how dst_addr is read, per the field comments.
 */
public class RightsRuleInput {
    /**
     * 规则名称
     */
    public String name;

    /**
     * 目的地址类型 0: IP/掩码, 1: IP范围,2: 接口, 3:地址对象
     */
    public Long dst_addr_type;

    /**
     * 目的地址block
     */
    public String dst_addr;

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
