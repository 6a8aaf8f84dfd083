package cn.com.garrivik.user.module.bean;

/**
 * 国家
 */

public class CountrySelectBean {

    //国家名
    public String name;
    //手机地区码
    public String code;
}
