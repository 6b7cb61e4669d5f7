/*
 * Draws the keyboard itself and does not call the base view's key drawing. Each draw pass reads
 * the font path and the foreground colour from the settings store, so a change there shows on the
 * next redraw without rebuilding the view. The typeface is cached along with the path it came
 * from. Each key gets a faint box and a centred label.
 */
package com.android.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.tortevio.armenian.keyboard.utils.SessionManager;

/**
 * Draws each key with its label in the stored font and foreground colour. invalidateAllKeys()
 * redraws them after either changed.
 */
public class LatinKeyboardView extends KeyboardView {
    /**
     * One paint serves every box and label. Each key resets its colour, alpha and style before its
     * box, because the label step leaves alpha at 0xFF and style at FILL.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SessionManager sessionManager;
    /**
     * Asset path of the typeface now set on the paint. It starts null, so the first draw loads the
     * stored font.
     */
    private String fontPath;

    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sessionManager = new SessionManager(context);
    }

    public LatinKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sessionManager = new SessionManager(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing has been set to draw yet.
        Keyboard keyboard = getKeyboard();
        if (keyboard == null) {
            return;
        }
        // The typeface is loaded again only when the stored font changed.
        if (!sessionManager.getFont().equals(fontPath)) {
            fontPath = sessionManager.getFont();
            paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontPath));
        }
        // Parsed once per draw pass. The stored string must be one Color.parseColor accepts, such
        // as "#123456", or it throws IllegalArgumentException.
        int foreground = Color.parseColor(sessionManager.getForegroundColor());
        paint.setTextAlign(Paint.Align.CENTER);
        for (Keyboard.Key key : keyboard.getKeys()) {
            // A pressed key is filled, every other one outlined, in the foreground colour.
            paint.setColor(foreground);
            // 0x60 is 96 of 255, about 38% opaque. 0x30 is 48, about 19%.
            paint.setAlpha(key.pressed ? 0x60 : 0x30);
            paint.setStyle(key.pressed ? Paint.Style.FILL : Paint.Style.STROKE);
            // Inset by 2 px on every side so neighbouring boxes don't touch: a key at x=0 of width
            // 100 gets a box from 2 to 98.
            canvas.drawRect(key.x + 2, key.y + 2, key.x + key.width - 2, key.y + key.height - 2, paint);
            String label = String.valueOf(key.label);
            if (keyboard.isShifted()) {
                // Shift only changes how the label is shown here. The character actually typed is
                // upper-cased separately in onKey.
                label = label.toUpperCase();
            }
            paint.setAlpha(0xFF);
            paint.setStyle(Paint.Style.FILL);
            // Text is 45% of the key height, with the baseline at 65% down: on a 100 px key that
            // is 45 px text whose baseline sits 65 px below the key's top.
            paint.setTextSize(key.height * 0.45f);
            canvas.drawText(label, key.x + key.width / 2f, key.y + key.height * 0.65f, paint);
        }
    }
}
