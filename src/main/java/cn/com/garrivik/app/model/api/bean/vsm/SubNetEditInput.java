package cn.com.garrivik.app.model.api.bean.vsm;

import java.util.List;

/**
 * Request body for editing a subnet. apply_to_interface may be empty.
 */
public class SubNetEditInput
{
    /**
     * type	int	必须 bridge=1类型的子网，tunnel=2类型的子网，orc=3类型的子网
     * subnet_id:	string	必须 子网id
     * central_forwarding:	int	否	集中转发
     * apply_to_interface：空或者接口名	否	应用到接口
     */
    public int central_forwarding;
    public int type;
    public String subnet_id;
    public List<String> apply_to_interface;
}
