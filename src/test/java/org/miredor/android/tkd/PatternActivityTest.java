package org.miredor.android.tkd;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PatternActivityTest {

    @Test
    public void startsOnTheFirstTaegeukPattern() {
        PatternActivity activity = Robolectric.setupActivity(PatternActivity.class);
        assertEquals("Taegeuk Il Jang", activity.getSupportActionBar().getTitle());
        ListView navigation = (ListView) activity.findViewById(R.id.navigation_list);
        assertEquals(22, navigation.getAdapter().getCount());
    }
}
