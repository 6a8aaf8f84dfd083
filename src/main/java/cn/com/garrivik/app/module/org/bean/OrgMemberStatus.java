package cn.com.garrivik.app.module.org.bean;

/**
 * 初始化（init）
 * <p>
 * 邀请中(inviting)
 * <p>
 * 拒绝加入(rejected)
 * <p>
 * 已加入(joined)
 * <p>
 * 退团(quit)
 * <p>
 * 冻结(frozen)
 */
public interface OrgMemberStatus {
    /**
     * The values are lowercase wire strings, so compare them against server fields exactly as
     * written here.
     */
    String init = "init";
    String inviting = "inviting";
    String rejected = "rejected";
    String joined = "joined";
    String quit = "quit";
    String frozen = "frozen";
}
