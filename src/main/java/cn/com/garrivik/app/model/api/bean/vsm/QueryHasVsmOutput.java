/*
 * Two-int response: an organization id and its VSM service mode code.
 */
package cn.com.garrivik.app.model.api.bean.vsm;

/**vsm_service_identifier：标识：0：默认模式，1是混合模式，2是专业模式
 * org_id：organization_id
 */
public class QueryHasVsmOutput
{
    public int org_id;
    public int vsm_service_identifier;
}
