/*
 * Two static LatinKeyboard references, null until other code assigns them.
 */
package com.tortevio.armenian.keyboard.utils;

import com.android.keyboard.LatinKeyboard;

public class KeyboardState {
    public static LatinKeyboard keyboard;
    public static LatinKeyboard phoneKeyboard;
}
