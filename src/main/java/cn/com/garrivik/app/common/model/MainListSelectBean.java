/*
 * Main-list row with a selected state, icon, title and red-dot flag, reported to adapters as view
 * type 1; its line type is kept in lineType rather than type.
 */
package cn.com.garrivik.app.common.model;

public class MainListSelectBean implements ITypeBean {
    public MainListBottomLineStyle bottomLineStyle = MainListBottomLineStyle.DEFAULT_MARGIN;
    public int imageResId;//资源图 左侧
    public int imageColor;
    public String title;
    public boolean select;
    public boolean enable;
    public boolean showNews;//左上角的红点
    private int lineType;
    public int bgResId;
    public int imageSource;
    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    @Override
    public int getAdapterItemType() {
        return 1;
    }

    @Override
    public int getLineType() {
        return lineType;
    }
}
