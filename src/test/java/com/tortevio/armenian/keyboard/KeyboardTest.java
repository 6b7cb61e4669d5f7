/*
 * Drives the input method as the system would. It finds the service through its manifest entry,
 * creates its view and binds an EditText by setting the base service's fields through reflection.
 * It then sends key events through the view's listener. The tests cover typing and shift,
 * auto-capitalize, sound, vibration and popup settings, drawing in the stored font and colour, and
 * EXIF rotation. Settings come from the session set up in the base test class. After a change, a
 * fresh focusField call makes the service read it at input start.
 */
package com.tortevio.armenian.keyboard;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.android.keyboard.LatinKeyboardView;
import com.android.keyboard.SoftKeyboard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KeyboardTest extends AppTest {
    /**
     * Replaced on every focusField call, so a test that calls it twice works with the second
     * service and view.
     */
    private SoftKeyboard service;
    private LatinKeyboardView view;
    private EditText field;
    /**
     * Editor actions the field receives, in order.
     */
    private final List<Integer> actions = new ArrayList<>();

    /** Does what the system does when a text field takes focus: finds the input method, starts it, binds the field. */
    private void focusField(int inputType) throws Exception {
        // Takes the first service that answers the input-method intent. The next line checks that
        // it is declared with the bind permission.
        ServiceInfo info = app.getPackageManager().queryIntentServices(new Intent("android.view.InputMethod"), 0).get(0).serviceInfo;
        assertEquals(Manifest.permission.BIND_INPUT_METHOD, info.permission);
        // Starts the declared class, which must be SoftKeyboard or a subclass of it.
        service = Robolectric.setupService(Class.forName(info.name).asSubclass(SoftKeyboard.class));
        view = (LatinKeyboardView) service.onCreateInputView();
        field = new EditText(Robolectric.setupActivity(Activity.class));
        field.setInputType(inputType);
        // The done action means the enter key is expected to deliver that action rather than a
        // line break.
        field.setImeOptions(EditorInfo.IME_ACTION_DONE);
        field.setOnEditorActionListener((textView, action, event) -> actions.add(action));
        EditorInfo editorInfo = new EditorInfo();
        // With no system to bind the field, the base service's current connection and editor info
        // are set directly. onCreateInputConnection fills editorInfo with the field's input type
        // and options.
        ReflectionHelpers.setField(service, "mStartedInputConnection", field.onCreateInputConnection(editorInfo));
        ReflectionHelpers.setField(service, "mInputEditorInfo", editorInfo);
        // Applies the popup setting and the initial shift state, as at a real focus.
        service.onStartInputView(editorInfo, false);
    }

    private void tap(int code) {
        // The listener the view holds, which is the service set in onCreateInputView.
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(view, "getOnKeyboardActionListener");
        keys.onPress(code);
        // Passes the key's own code as its only alternative.
        keys.onKey(code, new int[]{code});
        keys.onRelease(code);
    }

    @Test
    public void typesArmenianLettersCapitalAfterShiftDeletesSpacesAndSendsEnter() throws Exception {
        focusField(InputType.TYPE_CLASS_TEXT);
        assertFalse(view.getKeyboard().isShifted());
        // Code of the first key in the layout; the final text shows it types "ա".
        tap(view.getKeyboard().getKeys().get(0).codes[0]);
        tap(Keyboard.KEYCODE_SHIFT);
        // Shift makes 0x0562 type capital "Բ" and then turns itself off, as the next assertion
        // checks.
        tap(0x0562);
        assertFalse(view.getKeyboard().isShifted());
        tap(0x0563);
        tap(' ');
        tap(0x0564);
        // Delete removes the last letter "դ" and leaves the space.
        tap(Keyboard.KEYCODE_DELETE);
        assertEquals("աԲգ ", field.getText().toString());
        // On a field with a done action, enter fires that action instead of inserting a line
        // break.
        tap('\n');
        assertEquals(EditorInfo.IME_ACTION_DONE, (int) actions.get(0));
    }

    @Test
    public void sentencesStartInCapitalsOnlyWhenAutoCapitalizeIsOn() throws Exception {
        focusField(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // An empty field with sentence caps asks for a capital at the cursor, so shift starts on.
        assertTrue(view.getKeyboard().isShifted());
        tap(0x0561);
        assertFalse(view.getKeyboard().isShifted());
        // ". " ends a sentence, so shift is back on for the next letter, which comes out as "Ա".
        tap('.');
        tap(' ');
        tap(0x0561);
        assertEquals("Ա. Ա", field.getText().toString());

        // Turning the setting off only applies from the next input start, hence the second
        // focusField.
        session.setAutoCapitalize(false);
        focusField(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        assertFalse(view.getKeyboard().isShifted());
    }

    @Test
    public void keyPressPlaysTheChosenSoundVibratesAndPopsUpAsSet() throws Exception {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records every player the service creates.
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
        focusField(InputType.TYPE_CLASS_TEXT);
        tap(0x0561);
        // The stored defaults leave sound and popup off.
        assertTrue(players.isEmpty());
        assertFalse(view.isPreviewEnabled());

        session.setSound(true);
        session.setSoundName("water");
        session.setVibration(true);
        session.setPopup(true);
        focusField(InputType.TYPE_CLASS_TEXT);
        tap(0x0561);
        assertEquals(1, players.size());
        // The stored name "water" resolves to R.raw.water, and the player is pointed at that
        // resource's URI.
        assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.water), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // The vibration lasts the 40 ms the service asks for.
        assertEquals(40, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(view.isPreviewEnabled());
    }

    @Test
    public void keysAreDrawnInTheStoredFontAndForegroundColour() throws Exception {
        focusField(InputType.TYPE_CLASS_TEXT);
        // Two draws with an unchanged stored font give the very same Typeface, so the view reuses
        // its cached one.
        assertSame(typefaceOfKeys(), typefaceOfKeys());
        Typeface before = typefaceOfKeys();
        // Only the store is changed; the next draw picks up both values.
        session.setFont("fonts/dot_trail.ttf");
        session.setForegroundColor("#123456");
        assertNotEquals(before, typefaceOfKeys());
        final List<String> labels = new ArrayList<>();
        view.onDraw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.add(text);
                // Labels are drawn after alpha is reset to 0xFF, so the full colour must match,
                // including its opaque alpha.
                assertEquals(Color.parseColor("#123456"), paint.getColor());
            }
        });
        // One label per key in the layout, 43 in all.
        assertEquals(43, labels.size());
        // Labels follow the layout's key order.
        assertEquals("ա", labels.get(0));
    }

    private Typeface typefaceOfKeys() {
        final Typeface[] typeface = new Typeface[1];
        // This canvas records the paint's typeface as of the last label drawn.
        view.onDraw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                typeface[0] = paint.getTypeface();
            }
        });
        return typeface[0];
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void modifyOrientationTurnsOrFlipsAsTheExifSays() throws Exception {
        // 40 x 20, red in the top-left quarter: where that quarter lands tells the turn or flip.
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // Red covers x 0–19 and y 0–9.
        new Canvas(photo).drawRect(0, 0, 20, 10, redPaint());
        // The orientation tag is read from a file, so the photo is saved as JPEG and the tag is
        // written into that file. The pixels that get turned come from the bitmap in memory.
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Each row gives the orientation, the expected width and height, and a pixel that must be
        // red. For a 90° turn, the red quarter moves to the top right of the 20x40 result,
        // spanning x 10–19 and y 0–19, so (15,5) lies in it. For 180° it spans x 20–39 and y
        // 10–19, which holds (35,15).
        int[][] cases = {
                {ExifInterface.ORIENTATION_ROTATE_90, 20, 40, 15, 5},
                {ExifInterface.ORIENTATION_ROTATE_180, 40, 20, 35, 15},
                {ExifInterface.ORIENTATION_ROTATE_270, 20, 40, 5, 35},
                {ExifInterface.ORIENTATION_FLIP_HORIZONTAL, 40, 20, 35, 5},
                {ExifInterface.ORIENTATION_FLIP_VERTICAL, 40, 20, 5, 15}};
        for (int[] c : cases) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(c[0]));
            exif.saveAttributes();
            Bitmap upright = SoftKeyboard.modifyOrientation(photo, file.getPath());
            assertEquals(c[1] + "x" + c[2], upright.getWidth() + "x" + upright.getHeight());
            assertEquals(Color.RED, upright.getPixel(c[3], c[4]));
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
        exif.saveAttributes();
        // With normal orientation, the input bitmap object itself comes back.
        assertSame(photo, SoftKeyboard.modifyOrientation(photo, file.getPath()));
    }

    /**
     * Fill paint for the red quarter.
     */
    private static Paint redPaint() {
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        return paint;
    }
}
