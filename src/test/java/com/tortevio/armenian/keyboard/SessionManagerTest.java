/*
 * Tests SessionManager, the settings store behind the keyboard. It checks each getter's default,
 * that every setter's value is read back by a second instance built on the same context, and that
 * saved maps and lists come back equal. Because the second instance shares nothing with the first
 * but the context, its reads show the values were stored outside the object. Booleans, strings and
 * ints are each compared as one list, so a failure prints the whole row.
 */
package com.tortevio.armenian.keyboard;

import com.tortevio.armenian.keyboard.utils.SessionManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SessionManagerTest extends AppTest {

    @Test
    public void everyValueStartsAtItsDefault() {
        // Sound, vibration, popup, voice, remove-ads, keyboard and request-completed start false.
        // Transliteration, first run, suggestions and auto-capitalize start true.
        assertEquals(Arrays.asList(false, false, true, false, false, true, true, true, false, false, false),
                Arrays.asList(session.getSound(), session.getVibration(), session.getTransliteration(), session.getPopup(),
                        session.isSpeechToText(), session.getFirstRun(), session.isSuggestionEnabled(),
                        session.isAutoCapitalize(), session.getRemoveAds(), session.getKeyboard(), session.isRequestCompleted()));
        // The default theme is hot_theme4: its key drawable names, background type
        // hot_theme_background and foreground #1dd4e3.
        assertEquals(Arrays.asList("fonts/default.ttf", "default_sound", "#1dd4e3", "hot_theme4_key_normal",
                        "hot_theme4_key_pressed", "#1dd4e3", "hot_theme4_special_key_normal", "hot_theme4_special_key_pressed",
                        "hot_theme4", "#09eeb6", "#F94541", "hot_theme_background"),
                Arrays.asList(session.getFont(), session.getSoundName(), session.getForegroundColor(), session.getNormalKeyColor(),
                        session.getPressedKeyColor(), session.getSpecialKeyForegroundColor(), session.getSpecialNormalKeyColor(),
                        session.getSpecialPressedKeyColor(), session.getBackgroundColor(), session.getBtnOnForegroundColor(),
                        session.getBtnOffForegroundColor(), session.getBackgroundType()));
        // Foreground opacity starts at 250, background opacity at 230 and the open count at 0.
        assertEquals(Arrays.asList(250, 230, 0),
                Arrays.asList(session.getForgroundOpecity(), session.getBackgroundOpecity(), session.getOpenCount()));
    }

    @Test
    public void everyValueRoundTripsThroughAnotherInstance() {
        // Every setter gets a value that differs from its default, so a setter that writes nothing
        // fails the read-back.
        session.setSound(true);
        session.setVibration(true);
        session.setTransliteration(false);
        session.setPopup(true);
        session.setSpeechToText(true);
        session.setFirstRun(false);
        session.setSuggestion(false);
        session.setAutoCapitalize(false);
        session.setRemoveAds(true);
        session.setKeyboard(true);
        session.setRequestCompleted(true);
        session.setFont("fonts/blacker.ttf");
        session.setSoundName("tick");
        session.setForegroundColor("#000001");
        session.setNormalKeyColor("n");
        session.setPressedKeyColor("p");
        session.setSpecialKeyForegroundColor("#000002");
        session.setSpecialNormalKeyColor("sn");
        session.setSpecialPressedKeyColor("sp");
        session.setBackgroundColor("#000003");
        session.setBtnOnForegroundColor("#000004");
        session.setBtnOffForegroundColor("#000005");
        session.setBackgroundType("color_background");
        session.setForgroundOpecity(1);
        session.setBackgroundOpecity(2);
        session.setOpenCount(3);
        // A new instance on the same context can see only what was stored.
        SessionManager other = new SessionManager(app);
        assertEquals(Arrays.asList(true, true, false, true, true, false, false, false, true, true, true),
                Arrays.asList(other.getSound(), other.getVibration(), other.getTransliteration(), other.getPopup(),
                        other.isSpeechToText(), other.getFirstRun(), other.isSuggestionEnabled(),
                        other.isAutoCapitalize(), other.getRemoveAds(), other.getKeyboard(), other.isRequestCompleted()));
        assertEquals(Arrays.asList("fonts/blacker.ttf", "tick", "#000001", "n", "p", "#000002", "sn", "sp",
                        "#000003", "#000004", "#000005", "color_background"),
                Arrays.asList(other.getFont(), other.getSoundName(), other.getForegroundColor(), other.getNormalKeyColor(),
                        other.getPressedKeyColor(), other.getSpecialKeyForegroundColor(), other.getSpecialNormalKeyColor(),
                        other.getSpecialPressedKeyColor(), other.getBackgroundColor(), other.getBtnOnForegroundColor(),
                        other.getBtnOffForegroundColor(), other.getBackgroundType()));
        assertEquals(Arrays.asList(1, 2, 3),
                Arrays.asList(other.getForgroundOpecity(), other.getBackgroundOpecity(), other.getOpenCount()));
    }

    @Test
    public void mapsAndListsRoundTrip() {
        // An unknown key loads as an empty map rather than null, since isEmpty is called on the
        // result.
        assertTrue(session.loadMap("words").isEmpty());
        Map<String, String> words = new HashMap<>();
        words.put("barev", "բարև");
        words.put("ayo", "այո");
        // The Armenian values check that non-ASCII text survives a save.
        session.saveMap(words, "words");
        assertEquals(words, session.loadMap("words"));

        assertTrue(session.loadArray("keys").isEmpty());
        // saveArray returns true on success.
        assertTrue(session.saveArray(new ArrayList<>(Arrays.asList("a", "b", "c")), "keys"));
        assertEquals(Arrays.asList("a", "b", "c"), session.loadArray("keys"));
        // Saving again under the same key replaces the whole list: three entries become one.
        session.saveArray(new ArrayList<>(Collections.singletonList("z")), "keys");
        assertEquals(Collections.singletonList("z"), session.loadArray("keys"));
    }
}
