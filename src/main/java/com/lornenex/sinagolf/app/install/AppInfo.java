package com.lornenex.sinagolf.app.install;

import android.graphics.drawable.Drawable;

/**
 * APP的安装包信息
 */
public class AppInfo {

    /**
     * app名字
     */
    public String appName;

    /**
     * app包名
     */
    public String packageName;

    /**
     * app版本名称
     */
    public String versionName;

    /**
     * app版本号
     */
    public int versionCode = 0;

    /**
     * APP图标 可考虑使用Bitmap
     */
    public Drawable appIcon;

}
