/*
 * Standard main-list row with left and right images, title, content, an optional arrow and red
 * dot, reported to adapters as view type 0.
 */
package cn.com.garrivik.app.common.model;

public class MainListNormalBean implements ITypeBean {
    public int imageResId;//资源图 左侧
    public int rightImageResId;//资源图 右侧
    public String title;
    public String content;
    public int imageColor;
    public boolean showArrow = true;//右侧的箭头显示与否
    public boolean enable;
    public int bgResId;
    public boolean showNews;//左上角的红点
    public int imageSource;
    public MainListBottomLineStyle bottomLineStyle = MainListBottomLineStyle.DEFAULT_MARGIN;

    private int type;
    public void setLineType(int type){
        this.type = type;
    }
    @Override
    public int getAdapterItemType() {
        // The four row beans use codes 0 to 3 (normal, select, group, edit), so adapters can tell
        // them apart.
        return 0;
    }

    @Override
    public int getLineType() {
        return type;
    }
}
