/*
 * Two mutable static strings shared app-wide: a base address and a package name.
 */
package com.tortevio.armenian.keyboard.utils;

public class Promotions {
    public static String baseUrl = "http://keyboards.example/";
    public static String appPackageName = "";
}
