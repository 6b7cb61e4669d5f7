package com.android.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * The Armenian keyboard read from an xml layout. Rows with no keyboardMode are kept whatever the
 * mode id.
 */
public class LatinKeyboard extends Keyboard {

    public LatinKeyboard(Context context, int xmlLayoutResId, int modeId) {
        super(context, xmlLayoutResId, modeId);
    }
}
