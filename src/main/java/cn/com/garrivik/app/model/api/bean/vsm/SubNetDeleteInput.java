package cn.com.garrivik.app.model.api.bean.vsm;

/**
 * The subnet id is a string while type is an int code.
 */
public class SubNetDeleteInput
{
    /**
     * type	int	bridge=1类型的子网，tunnel=2类型的子网，orc=3类型的子网
     * id: 子网id
     */
    public String id;
    public int type;
}
