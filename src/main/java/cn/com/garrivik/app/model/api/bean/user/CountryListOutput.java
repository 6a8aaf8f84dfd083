/*
 * One country entry with a code, a letter and a name, all strings.
 */
package cn.com.garrivik.app.model.api.bean.user;

public class CountryListOutput {
    public String code;
    public String letter;
    public String name;
}
