/*
 * Constants for the server base address and the relative API paths.
 */
package com.wc.mylibrary.net;

public class NetPath {
    public static final String PATH = "http://203.0.113.10:8892/api/"; //服务器地址

    //用户体系
    public static final String third = "/api/User/third";//第三方

}
