package cn.com.garrivik.app.model.api.bean.vsm;

import java.util.List;

/**
 * Request body for applying a subnet. type uses the same 1, 2, 3 codes as SubNetEditInput.
 */
public class SubNetUseInput
{
    /**
     * type	int	字网类型 bridge=1 tunnels=2 orc=3
     * subnet_id	string	子网id
     * central_forwarding：是否开启中心转发
     * apply_to_interface：应用到的接口名称
     */
    public List<String> apply_to_interface;
    public int central_forwarding;
    public String subnet_id;
    public int type;
}
