/*
 * Computes storage directories once at class load and picks server URLs by an environment code.
 * Each URL getter maps the codes "1" to "4" to fixed host and port choices and falls back to the
 * code "1" choice for any other value. It then passes the result through local, which can redirect
 * it to another server named by a system property.
 */
package com.xm_4399.baoxiaoyike.data;

import android.os.Environment;

public class ApiConfig {

    /**
     * 接口环境编号, 决定下列方法返回的地址
     */

    private static String environment = "1";

    //根路径
    private static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    //照片存储地址
    public static final String photoDir = Environment.getExternalStorageDirectory() + "/DCIM/Camera/4399BaoXiao";//照片路径
    //LOGO存储地址
    public static final String logoDir = rootDir + "4399BaoXiao/LOGO";
    //版本存储地址
    public static final String versionDir = rootDir + "4399BaoXiao/Version/";//版本地址


    /**
     * 系统属性 baoxiaoyike.server (如 "http://127.0.0.1:8080") 设置时, 地址改指向该服务器, 路径不变
     */
    private static String local(String url) {
        String server = System.getProperty("baoxiaoyike.server");
        // Keeps everything from the first "/api/" onward and replaces what comes before it with
        // the property value. Example: with the property set to H, the base URL becomes H +
        // "/api/" and the noteview URL becomes H + "/api/index-noteview.html?id=". Every URL
        // passed here contains "/api/"; without it indexOf would return -1 and substring would
        // throw.
        return server == null ? url : server + url.substring(url.indexOf("/api/"));
    }

    /**
     * 获取根地址
     *
     * @return 接口地址
     */
    public static String getApiBaseUrl() {
        String rootUrl;
        switch (environment) {
            case "1":
                rootUrl = "http://main.example/api/";
                break;
            case "2":
                rootUrl = "http://staging.example:8081/api/";
                break;
            case "3":
                rootUrl = "http://staging.example:8080/api/";
                break;
            case "4":
                rootUrl = "http://contrib.example/api/";
                break;
            default:
                rootUrl = "http://main.example/api/";
                break;
        }
        return local(rootUrl);
    }

    /**
     * 获取 hahaview 页面地址
     *
     * @return hahaview 页面地址
     */
    public static String getHahaViewUrl() {
        String url;
        switch (environment) {
            case "1":
                // The page URLs end with "?id=", so appending an id value completes the query
                // string.
                url = "http://main.example/api/index-hahaview.html?id=";
                break;
            case "2":
                url = "http://staging.example:8081/api/index-hahaview.html?id=";
                break;
            case "3":
                url = "http://staging.example:8080/api/index-hahaview.html?id=";
                break;
            case "4":
                url = "http://contrib.example/api/index-hahaview.html?id=";
                break;
            default:
                url = "http://main.example/api/index-hahaview.html?id=";
                break;
        }
        return local(url);
    }

    /**
     * 获取 noteview 页面地址
     *
     * @return noteview 页面地址
     */
    public static String getNoteViewUrl() {
        String url;
        switch (environment) {
            case "1":
                url = "http://main.example/api/index-noteview.html?id=";
                break;
            case "2":
                url = "http://staging.example:8081/api/index-noteview.html?id=";
                break;
            case "3":
                url = "http://staging.example:8080/api/index-noteview.html?id=";
                break;
            case "4":
                url = "http://contrib.example/api/index-noteview.html?id=";
                break;
            default:
                url = "http://main.example/api/index-noteview.html?id=";
                break;
        }
        return local(url);
    }

    /**
     * 获取 videoview 页面地址
     *
     * @return videoview 页面地址
     */
    public static String getVideoViewUrl() {
        String url;
        switch (environment) {
            case "1":
                url = "http://main.example/api/index-videoview.html?id=";
                break;
            case "2":
                url = "http://staging.example:8081/api/index-videoview.html?id=";
                break;
            case "3":
                url = "http://staging.example:8080/api/index-videoview.html?id=";
                break;
            case "4":
                url = "http://contrib.example/api/index-videoview.html?id=";
                break;
            default:
                url = "http://main.example/api/index-videoview.html?id=";
                break;
        }
        return local(url);
    }

}
