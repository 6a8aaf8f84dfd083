/*
 * Plain data holder for one country entry, with all fields public and set directly.
 */
package cn.com.garrivik.app.helper.country;

public class CountryBean {

    public String code;
    public String letter;
    public String name;
    public String py;
    public int type;


}
