/*
 * Static settings shared by all SDK classes: server address, app credentials, init switches and
 * the uid stored by login.
 */
package com.jalvator.sdk.config;

public class AppConfig {

    //sdk服务器地址
    public static String base_url = "https://pay.example";

    //由服务器在初始化时下发
    public static String switch_login;
    public static String is_sdk_float_on;

    public static int appid;
    public static String appkey;

    //已登录用户
    public static String uid;
}
