/*
 * Checks under Robolectric that HistoryModel keeps at most twenty entries through save and a
 * reload by a second model: after twenty-one appends, the loaded list should hold entries 21 down
 * to 2, newest first.
 */
package com.ixrino.calculator.app.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HistoryModelTest {

    @Test
    public void keepsTheNewestTwentyFirstAcrossSaveAndLoad() {
        HistoryModel model = new HistoryModel(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 21; i++) {
            model.append(new HistoryEntry(i + "+0", String.valueOf(i)));
        }
        model.save();
        HistoryModel loaded = new HistoryModel(RuntimeEnvironment.getApplication());
        loaded.load();
        assertEquals(20, loaded.getHistory().size());
        assertEquals("21+0", loaded.getHistory().get(0).getEquation());
        assertEquals("21", loaded.getHistory().get(0).getAnswer());
        // Answer 2 at index 19 shows that entry 1, the oldest, was the one dropped.
        assertEquals("2", loaded.getHistory().get(19).getAnswer());
    }
}
