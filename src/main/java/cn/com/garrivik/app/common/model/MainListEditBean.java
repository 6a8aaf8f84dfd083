/*
 * Main-list row with a title and text, reported to adapters as view type 3, with a settable line
 * type.
 */
package cn.com.garrivik.app.common.model;

public class MainListEditBean implements ITypeBean {

    public String title;
    public String text;
    public boolean enable;
    private int type;
    public MainListBottomLineStyle bottomLineStyle = MainListBottomLineStyle.DEFAULT_MARGIN;

    public void setLineType(int type){
        this.type = type;
    }

    @Override
    public int getAdapterItemType() {
        return 3;
    }

    @Override
    public int getLineType() {
        return type;
    }

}
