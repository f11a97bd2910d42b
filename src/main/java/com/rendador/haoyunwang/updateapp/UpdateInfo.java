/*
 * Holds the app info reply as a nested AppInfo with two strings. The fields are private, so they
 * are filled and read through the public getters and setters.
 */
package com.rendador.haoyunwang.updateapp;

/**
 * Reply of Index/getAppInfo (fastjson): {"appInfo": {"android_level": "<version name>",
 * "android_url": "<apk url>"}}. A level other than the installed version name means an update.
 */
public class UpdateInfo {
    private AppInfo appInfo;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public static class AppInfo {
        /**
         * A null appInfo, level or url means the reply lacked that key. Readers check each one
         * before comparing versions or downloading.
         */
        private String android_level;
        private String android_url;

        public String getAndroid_level() {
            return android_level;
        }

        public void setAndroid_level(String android_level) {
            this.android_level = android_level;
        }

        public String getAndroid_url() {
            return android_url;
        }

        public void setAndroid_url(String android_url) {
            this.android_url = android_url;
        }
    }
}
