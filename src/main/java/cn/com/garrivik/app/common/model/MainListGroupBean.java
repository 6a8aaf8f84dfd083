/*
 * Main-list group row: adapter view type 2, a full-width bottom line by default, plus a height
 * value and a settable line type.
 */
package cn.com.garrivik.app.common.model;

public class MainListGroupBean implements ITypeBean {
    public MainListBottomLineStyle bottomLineStyle = MainListBottomLineStyle.FULL;
    private  int type;
    public int groupHeight;
    public void setLineType(int type){
        this.type = type;
    }


    @Override
    public int getAdapterItemType() {
        return 2;
    }

    @Override
    public int getLineType() {
        return type;
    }
}
