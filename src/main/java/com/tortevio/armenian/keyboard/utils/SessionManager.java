/*
 * Wraps the private keyboard_prefs SharedPreferences file with typed getters and setters for
 * sound, typing, theme, ads and counter settings. Each getter reads the stored value with a fixed
 * default, so a key never written returns that default. Most setters reuse one editor made in the
 * constructor and call apply(), which updates memory at once and writes to disk in the background.
 * saveArray instead uses its own editor with commit() and returns whether the write succeeded.
 * Maps are stored as one JSON string; lists are stored as a size key plus one key per index.
 */
package com.tortevio.armenian.keyboard.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SessionManager {

    private Boolean keyboardCache, removeAdsCache;
    private String removeAdsKey = "REMOVE_ADS";
    private String keyboardKey = "KEYBOARD";
    /**
     * Holds the last value passed to setRequestCompleted on this instance only;
     * isRequestCompleted() reads the stored preference, so a new instance can see false here while
     * the method returns true.
     */
    public boolean isRequestCompleted = false;
    private SharedPreferences preferences;
    /**
     * A single editor is shared by most setters; each apply() on it also writes any puts made on
     * it earlier.
     */
    private SharedPreferences.Editor editor;

    public SessionManager(Context applicationContext) {
        // MODE_PRIVATE keeps the file readable only by this app; the framework returns the same
        // instance for the same name in one process, so separate SessionManager objects see each
        // other's writes.
        preferences = applicationContext.getSharedPreferences("keyboard_prefs", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    //Save Maps
    public void saveMap(Map<String, String> inputMap, String keyName) {
        try {
            if (preferences != null) {
                // Turns the map into a JSON object string; for example, a map of a to 1 is stored
                // as {"a":"1"} under keyName. Any exception is printed and nothing is saved.
                JSONObject jsonObject = new JSONObject(inputMap);
                String jsonString = jsonObject.toString();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(keyName, jsonString);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Load Maps
    public Map<String, String> loadMap(String keyName) {
        // A missing key falls back to an empty JSON object, giving an empty map. Each value is
        // cast to String, so a non-string value throws ClassCastException, which is printed, and
        // the entries read so far are returned. JSON key order is not kept.
        Map<String, String> outputMap = new HashMap<>();
        try {
            if (preferences != null) {
                String jsonString = preferences.getString(keyName, (new JSONObject()).toString());
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String k = keysItr.next();
                    String v = (String) jsonObject.get(k);
                    outputMap.put(k, v);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputMap;
    }

    /**
     * Example: key words with [a, b] stores words_size = 2, words_0 = a and words_1 = b. Saving a
     * shorter list leaves the old higher-index keys behind, but loadArray reads only up to the
     * stored size. A null list throws NullPointerException at size().
     */
    public boolean saveArray(ArrayList<String> array, String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key + "_size", array.size());
        for (int i = 0; i < array.size(); i++)
            editor.putString(key + "_" + i, array.get(i));
        return editor.commit();
    }

    public ArrayList<String> loadArray(String key) {
        // An absent size key gives 0 and an empty list; an index key that is missing yields a null
        // element.
        int size = preferences.getInt(key + "_size", 0);
        ArrayList<String> array = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            array.add(preferences.getString(key + "_" + i, null));
        }
        return array;
    }

    public boolean isRequestCompleted() {
        return preferences.getBoolean("IS_REQUEST_COMPLETED", false);
    }

    public void setRequestCompleted(boolean requestCompleted) {
        SharedPreferences.Editor editor = preferences.edit();
        isRequestCompleted = requestCompleted;
        editor.putBoolean("IS_REQUEST_COMPLETED", isRequestCompleted);
        editor.apply();
    }

    /**
     * Sound, vibration and popup default to off, while transliteration defaults to on.
     */
    public Boolean getSound() {
        return preferences.getBoolean("sound", false);
    }

    public Boolean getVibration() {
        return preferences.getBoolean("vibration", false);
    }

    public Boolean getTransliteration() {
        return preferences.getBoolean("transliteration", true);
    }

    public Boolean getPopup() {
        return preferences.getBoolean("popup", false);
    }

    public void setSound(Boolean flag) {
        this.editor.putBoolean("sound", flag);
        this.editor.apply();
    }

    public void setVibration(Boolean flag) {
        this.editor.putBoolean("vibration", flag);
        this.editor.apply();
    }

    public void setTransliteration(Boolean flag) {
        this.editor.putBoolean("transliteration", flag);
        this.editor.apply();
    }

    public void setPopup(Boolean flag) {
        this.editor.putBoolean("popup", flag);
        this.editor.apply();
    }

    public Boolean isSpeechToText() {
        return preferences.getBoolean("speech_to_text", false);
    }

    /**
     * Uses the same suggestion key that isSuggestionEnabled reads, which defaults to true.
     */
    public void setSuggestion(Boolean flag) {
        this.editor.putBoolean("suggestion", flag);
        this.editor.apply();
    }

    public void setSpeechToText(Boolean flag) {
        this.editor.putBoolean("speech_to_text", flag);
        this.editor.apply();
    }

    /**
     * Stored under the enable key and true until setFirstRun writes false.
     */
    public Boolean getFirstRun() {
        return preferences.getBoolean("enable", true);
    }

    public void setFirstRun(Boolean flag) {
        this.editor.putBoolean("enable", flag);
        this.editor.apply();
    }

    public String getFont() {
        return preferences.getString("key_font", "fonts/default.ttf");
    }

    public void setFont(String font) {
        editor.putString("key_font", font);
        editor.apply();
    }

    public String getSoundName() {
        return preferences.getString("sound_name", "default_sound");
    }

    public void setSoundName(String soundName) {
        editor.putString("sound_name", soundName);
        editor.apply();
    }

    /**
     * Values are stored and returned as given, with no format check; foreground defaults are '#'
     * hex codes, while the key and background defaults are plain names.
     */
    public String getForegroundColor() {
        return preferences.getString("foreground_color", "#1dd4e3");
    }

    public void setForegroundColor(String foregroundColor) {
        editor.putString("foreground_color", foregroundColor);
        editor.apply();
    }

    public String getNormalKeyColor() {
        return preferences.getString("normal_key_color", "hot_theme4_key_normal");
    }

    public void setNormalKeyColor(String normalKeyColor) {
        editor.putString("normal_key_color", normalKeyColor);
        editor.apply();
    }

    public String getPressedKeyColor() {
        return preferences.getString("pressed_key_color", "hot_theme4_key_pressed");
    }

    public void setPressedKeyColor(String pressedKeyColor) {
        editor.putString("pressed_key_color", pressedKeyColor);
        editor.apply();
    }

    public String getSpecialKeyForegroundColor() {
        return preferences.getString("special_foreground_color", "#1dd4e3");
    }

    public void setSpecialKeyForegroundColor(String specialForegroundColor) {
        editor.putString("special_foreground_color", specialForegroundColor);
        editor.apply();
    }

    public String getSpecialNormalKeyColor() {
        return preferences.getString("special_normal_key_color", "hot_theme4_special_key_normal");
    }

    public void setSpecialNormalKeyColor(String specialNormalKeyColor) {
        editor.putString("special_normal_key_color", specialNormalKeyColor);
        editor.apply();
    }

    public String getSpecialPressedKeyColor() {
        return preferences.getString("special_pressed_key_color", "hot_theme4_special_key_pressed");
    }

    public void setSpecialPressedKeyColor(String specialPressedKeyColor) {
        editor.putString("special_pressed_key_color", specialPressedKeyColor);
        editor.apply();
    }

    public String getBackgroundColor() {
        return preferences.getString("background_color", "hot_theme4");
    }

    public void setBackgroundColor(String backgroundColor) {
        editor.putString("background_color", backgroundColor);
        editor.apply();
    }

    /**
     * Opacity values are stored as plain ints with no range check; the defaults are 250 for the
     * foreground and 230 for the background, and the image themes write 90.
     */
    public int getForgroundOpecity() {
        return preferences.getInt("forground_opecity", 250);
    }

    public void setForgroundOpecity(int forgroundOpecity) {
        editor.putInt("forground_opecity", forgroundOpecity);
        editor.apply();
    }

    /**
     * The transliteration button's on and off colours use their own keys, apart from the main
     * foreground colour.
     */
    public String getBtnOnForegroundColor() {
        return preferences.getString("transliteration_on_color", "#09eeb6");
    }

    public void setBtnOnForegroundColor(String foregroundColor) {
        editor.putString("transliteration_on_color", foregroundColor);
        editor.apply();
    }

    public String getBtnOffForegroundColor() {
        return preferences.getString("transliteration_off_color", "#F94541");
    }

    public void setBtnOffForegroundColor(String foregroundColor) {
        editor.putString("transliteration_off_color", foregroundColor);
        editor.apply();
    }

    public int getBackgroundOpecity() {
        return preferences.getInt("background_opecity", 230);
    }

    public void setBackgroundOpecity(int backgroundOpecity) {
        editor.putInt("background_opecity", backgroundOpecity);
        editor.apply();
    }

    /**
     * ImagesThemeFragment sets this to image_theme_background; until something is written, the
     * default is returned.
     */
    public String getBackgroundType() {
        return preferences.getString("background_type", "hot_theme_background");
    }

    public void setBackgroundType(String backgroundType) {
        editor.putString("background_type", backgroundType);
        editor.apply();
    }

    public Boolean isSuggestionEnabled() {
        return preferences.getBoolean("suggestion", true);
    }

    public Boolean isAutoCapitalize() {
        return preferences.getBoolean("auto_capitalize", true);
    }

    public void setAutoCapitalize(Boolean flag) {
        this.editor.putBoolean("auto_capitalize", flag);
        this.editor.apply();
    }

    /**
     * Defaults to false, so ads stay on until setRemoveAds(true) is stored; each call also
     * refreshes the cache field from the file.
     */
    public Boolean getRemoveAds() {
        removeAdsCache = preferences.getBoolean(removeAdsKey, false);
        return removeAdsCache;
    }

    public void setRemoveAds(Boolean removeAds) {
        removeAdsCache = removeAds;
        editor.putBoolean(removeAdsKey, removeAds);
        editor.apply();
    }

    public Boolean getKeyboard() {
        return preferences.getBoolean(keyboardKey, false);
    }

    public void setKeyboard(Boolean keyboard) {
        keyboardCache = keyboard;
        editor.putBoolean(keyboardKey, keyboard);
        editor.apply();
    }


    public int getOpenCount() {
        return preferences.getInt("open_count", 0);
    }

    /**
     * Overwrites the count; to increment it, a caller reads getOpenCount, adds one and writes the
     * result back.
     */
    public void setOpenCount(int openCount) {
        editor.putInt("open_count", openCount);
        editor.apply();
    }
}
