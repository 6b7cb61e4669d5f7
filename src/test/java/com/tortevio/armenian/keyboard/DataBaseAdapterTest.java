/*
 * Checks the transliteration dictionary on Robolectric's database. One test covers insert,
 * look-up, update and delete; the other checks that a helper opened at a later version finds none
 * of the rows from before.
 */
package com.tortevio.armenian.keyboard;

import com.tortevio.armenian.keyboard.db.DataBaseAdapter;
import com.tortevio.armenian.keyboard.db.DataBaseHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DataBaseAdapterTest extends AppTest {

    @Test
    public void storesLooksUpUpdatesAndDeletesTransliterations() {
        DataBaseAdapter dictionary = new DataBaseAdapter(app).open();
        dictionary.insertEntry("barev", "բարև");
        dictionary.insertEntry("ayo", "այո");
        assertEquals("բարև", dictionary.getSinlgeEntry("barev"));
        // A word with no entry comes back as itself.
        assertEquals("voch", dictionary.getSinlgeEntry("voch"));

        dictionary.updateEntry("barev", "Բարև");
        assertEquals("Բարև", dictionary.getSinlgeEntry("barev"));
        assertEquals("այո", dictionary.getSinlgeEntry("ayo"));

        // A second insert with the same key adds a row instead of replacing one, so the delete
        // removes two.
        dictionary.insertEntry("barev", "բարեւ");
        assertEquals(2, dictionary.deleteEntry("barev"));
        assertEquals(0, dictionary.deleteEntry("barev"));
        // Once deleted, the key looks up as itself again.
        assertEquals("barev", dictionary.getSinlgeEntry("barev"));
        dictionary.close();
    }

    @Test
    public void aLaterVersionOpensTheStoredDictionaryAnew() {
        DataBaseAdapter dictionary = new DataBaseAdapter(app).open();
        dictionary.insertEntry("barev", "բարև");
        dictionary.close();

        DataBaseHelper upgraded = new DataBaseHelper(app, "DICTIONARY.db", null, 2);
        // delete with a null where clause returns how many rows it removed. 0 shows the table was
        // empty after the upgrade.
        assertEquals(0, upgraded.getWritableDatabase().delete("TRANS_TABLE", null, null));
        upgraded.close();
    }
}
