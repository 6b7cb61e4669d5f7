/*
 * Runs the input method. When the system asks for an input view it builds the keyboard and its
 * view. Each time a field starts input it applies the stored popup setting and the shift state.
 * Each key action becomes an edit on the current input connection. Sound, vibration, popup and
 * auto-capitalize come from the settings store, which is read again at each event, so changes
 * apply without restarting the service. After every key except shift, the shift state is
 * recomputed from the field's caps mode; a static helper also turns a photo upright from its EXIF
 * orientation.
 */
package com.android.keyboard;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.tortevio.armenian.keyboard.R;
import com.tortevio.armenian.keyboard.utils.SessionManager;

import java.io.IOException;

/**
 * The Armenian input method. It types the letter of each key, plays the stored key sound and
 * vibrates when those settings are on, and starts sentences in capitals when auto-capitalize is
 * on.
 */
public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    /**
     * Set in onCreateInputView. onStartInputView and onKey use it, so they depend on that having
     * run first.
     */
    private LatinKeyboardView inputView;
    private LatinKeyboard keyboard;
    /**
     * Created in onCreate, before any input view is built.
     */
    private SessionManager sessionManager;

    /**
     * Turns or flips the bitmap as the image file's EXIF orientation says. It comes back unchanged
     * when that says normal or nothing.
     */
    public static Bitmap modifyOrientation(Bitmap bitmap, String imagePath) throws IOException {
        ExifInterface exif = new ExifInterface(imagePath);
        Matrix matrix = new Matrix();
        // A missing tag reads as normal. It then falls to the default branch, and the same bitmap
        // object comes back with no copy made.
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                // A negative scale mirrors the image. createBitmap shifts the result back into
                // place, so a flip keeps the width and height.
                matrix.preScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.preScale(1, -1);
                break;
            default:
                return bitmap;
        }
        // The matrix is applied over the whole bitmap. For a 90 or 270 turn, width and height
        // swap, so 40x20 becomes 20x40. The true flag filters the pixels while transforming.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sessionManager = new SessionManager(this);
    }

    @Override
    public View onCreateInputView() {
        // A new keyboard and view are built each time the system asks, and the fields point at the
        // latest pair.
        keyboard = new LatinKeyboard(this, R.xml.qwerty, R.integer.keyboard_normal);
        inputView = new LatinKeyboardView(this, null);
        inputView.setOnKeyboardActionListener(this);
        inputView.setKeyboard(keyboard);
        return inputView;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // Popup previews follow the stored setting at every field start, so a change shows from
        // the next field on.
        inputView.setPreviewEnabled(sessionManager.getPopup());
        updateShiftKeyState();
    }

    /**
     * Shift is on where the field asks for a capital at the cursor, such as at the start of a
     * sentence, and auto-capitalize is on.
     */
    private void updateShiftKeyState() {
        // getCursorCapsMode gives the caps flags the field requests at the cursor, limited to
        // those in its input type, and 0 means none. A plain TYPE_CLASS_TEXT field always gives 0,
        // so shift stays off there.
        keyboard.setShifted(sessionManager.isAutoCapitalize()
                && getCurrentInputConnection().getCursorCapsMode(getCurrentInputEditorInfo().inputType) != 0);
        // Labels are drawn upper-case while shifted, so every key must be redrawn.
        inputView.invalidateAllKeys();
    }

    @Override
    public void onPress(int primaryCode) {
        if (sessionManager.getSound()) {
            // Looks up the raw resource by its stored name. Each press makes a new player.
            int resID = getResources().getIdentifier(sessionManager.getSoundName(), "raw", getPackageName());
            MediaPlayer mediaPlayer = MediaPlayer.create(this, resID);
            mediaPlayer.start();
            // Releasing on completion frees each player, since nothing else keeps a reference to
            // it.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        }
        if (sessionManager.getVibration()) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(40);
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection inputConnection = getCurrentInputConnection();
        switch (primaryCode) {
            case Keyboard.KEYCODE_SHIFT:
                // Shift toggles and returns early, skipping updateShiftKeyState. Otherwise the
                // state would be recomputed from the field at once and the toggle undone.
                keyboard.setShifted(!keyboard.isShifted());
                inputView.invalidateAllKeys();
                return;
            case Keyboard.KEYCODE_DELETE:
                // Removes one character before the cursor and none after it.
                inputConnection.deleteSurroundingText(1, 0);
                break;
            case '\n':
                // Sends the field's action where it has one, else an enter key.
                sendKeyChar('\n');
                break;
            default:
                // Character.toUpperCase(int) works on code points: 0x0562 (բ) becomes 0x0532 (Բ).
                // toChars handles code points outside the basic plane as well.
                int code = keyboard.isShifted() ? Character.toUpperCase(primaryCode) : primaryCode;
                inputConnection.commitText(new String(Character.toChars(code)), 1);
                break;
        }
        // Recomputing after each edit turns a manual shift off after one letter in a field with no
        // caps flags. In a sentence-caps field it turns shift back on after ". ".
        updateShiftKeyState();
    }

    @Override
    public void onText(CharSequence text) {
        // Commits a key's whole text as one edit, with the cursor after it. Shift is not
        // recomputed here.
        getCurrentInputConnection().commitText(text, 1);
    }

    /**
     * The listener's remaining callbacks are not used.
     */
    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
