/*
 * Holds the app's custom permission names as string constants, so code can refer to them without
 * repeating the literal strings.
 */
package cn.com.garrivik.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * 小米推送
     */
    public static final String MIPUSH_RECEIVE = "cn.com.garrivik.app.permission.MIPUSH_RECEIVE";

    public static final String C2D_MESSAGE = "cn.com.garrivik.app.permission.C2D_MESSAGE";

    public static final String MESSAGE = "cn.com.garrivik.app.push.permission.MESSAGE";
  }
}
