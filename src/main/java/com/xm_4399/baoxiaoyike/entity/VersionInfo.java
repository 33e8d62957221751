/*
 * Wraps a single nested Data object that holds five strings. There are only getters, and getData
 * returns null when no Data was set.
 */
package com.xm_4399.baoxiaoyike.entity;

/**
 * 版本更新接口实体类
 */
public class VersionInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Declared static, so it can be created without a VersionInfo instance.
     */
    public static class Data {
        private String x;//更新类型
        private String v;//版本号
        private String u;//下载地址
        private String w;//版本名
        private String m;//更新说明

        public String getX() {
            return x;
        }

        public String getV() {
            return v;
        }

        public String getU() {
            return u;
        }

        public String getW() {
            return w;
        }

        public String getM() {
            return m;
        }
    }
}
