/*
 * Menu item data: icon or image resources, texts, an enabled flag with a disabled image, a loading
 * flag and a menu type. Each constructor fills only its own subset, and fields it leaves out keep
 * their defaults, so enable stays true and numbers stay 0 unless set.
 */
package cn.com.garrivik.app.common.model;

public class MenuBean {
    public int imageResId;
    public int imageIconResId;
    public int imageIconColor;
    public int disAbleResId;
    public String title;
    public String subtitle;
    /**
     * Defaults to true, so an item is enabled unless a constructor or caller clears it.
     */
    public boolean enable = true;

    public boolean loading;
    private int menuType;

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public MenuBean(){

    }

    public MenuBean(int imageIconResId, int imageIconColor, String title) {
        this.imageIconResId = imageIconResId;
        this.imageIconColor = imageIconColor;
        this.title = title;
    }

    public MenuBean(int imageIconResId, int imageIconColor, String title,String subStr) {
        this.imageIconResId = imageIconResId;
        this.imageIconColor = imageIconColor;
        this.title = title;
        this.subtitle = subStr;
    }
    /**
     * The only constructor that sets imageResId rather than imageIconResId.
     */
    public MenuBean(int imageResId, String title) {
        this.imageResId = imageResId;
        this.title = title;
    }
    public MenuBean(int imageIconResId, String title,int menuType) {
        this.imageIconResId = imageIconResId;
        this.title = title;
        this.menuType = menuType;
    }

    public MenuBean(int imageIconResId, String title,boolean loading) {
        this.imageIconResId = imageIconResId;
        this.title = title;
        this.loading = loading;
    }

    /**
     * enable and disAbleResId are set together here and in the five-argument overload; every other
     * constructor leaves enable true.
     */
    public MenuBean(int imageIconResId, String title,boolean enable,int disAbleResId ) {
        this.imageIconResId = imageIconResId;
        this.title = title;
        this.enable = enable;
        this.disAbleResId = disAbleResId;
    }


    public MenuBean(int imageIconResId, String title,boolean enable,int disAbleResId,int menuType) {
        this.imageIconResId = imageIconResId;
        this.title = title;
        this.enable = enable;
        this.disAbleResId = disAbleResId;
        this.menuType = menuType;
    }

    @Override
    public String toString() {
        // title is printed under the label orderName, and imageResId, imageIconColor and menuType
        // are not printed.
        return "MenuBean{" +
                "loading=" + loading +
                ", imageIconResId=" + imageIconResId +
                ", orderName='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", enable=" + enable +
                ", disAbleResId=" + disAbleResId +
                '}';
    }
}
