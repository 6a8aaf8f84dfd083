/*
 * Row contract for list adapters: a view-type code and a line type.
 */
package cn.com.garrivik.app.common.model;

public interface ITypeBean {
    /**
     * 此处为了方便适配器 定义了这个接口，这样适配多种类型item的时候不用去强转。
     */
    int getAdapterItemType();

    int getLineType();
}
