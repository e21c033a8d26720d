/*
 * Checks the screen that offers where to get an image for one face of a category. It is started
 * with a category and face id, lays out three rows and holds an ad banner in its adview slot.
 * Tapping a row either hands both extras on to the local grid, hands the id on to the online
 * viewer, or finishes the screen.
 */
package ye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import net.torletia.Live.Mermaid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ChooseActivityTest {

    @Test
    public void rowsOpenLocalOrNetImagesForTheSameFaceOrClose() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChooseActivity.class)
                .putExtra("category", "cube").putExtra("id", 3);
        ChooseActivity activity = Robolectric.buildActivity(ChooseActivity.class, start)
                .setup().get();
        ListView list = activity.getListView();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Local", list.getAdapter().getItem(0));
        assertTrue(((LinearLayout) activity.findViewById(R.id.adview)).getChildAt(0)
                instanceof AdView);
        // setup() also runs layout, so a positive height and three child views show that every row
        // is really drawn, not just held by the adapter.
        assertTrue(list.getHeight() > 0);
        assertEquals(3, list.getChildCount());

        // Positions come from the activity's own constants rather than literals, so the rows are
        // tapped by meaning. The null view is passed because only the position is needed here.
        list.performItemClick(null, ChooseActivity.LOCAL_IMG, 0);
        Intent local = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainImageActivity.class.getName(), local.getComponent().getClassName());
        assertEquals("cube", local.getStringExtra("category"));
        assertEquals(3, local.getIntExtra("id", -1));

        list.performItemClick(null, ChooseActivity.NET_IMG, 1);
        Intent net = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(NetImageActivity.class.getName(), net.getComponent().getClassName());
        assertEquals(3, net.getIntExtra("id", -1));

        list.performItemClick(null, ChooseActivity.CANCEL, 2);
        assertTrue(activity.isFinishing());
    }
}
