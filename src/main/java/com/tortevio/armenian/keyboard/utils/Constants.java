/*
 * Mutable static state shared app-wide: two flags and an input code.
 */
package com.tortevio.armenian.keyboard.utils;

public class Constants {

    public static boolean isFromKeyboard = false;
    public static String input = "eng";
    public static int viewFlag = 1;

}
