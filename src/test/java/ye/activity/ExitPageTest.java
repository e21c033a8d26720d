/*
 * Checks both buttons of the exit dialog. Negative opens the app's store listing with ACTION_VIEW
 * and finishes the page. Positive finishes it without starting anything.
 */
package ye.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitPageTest {

    private ExitPage page;

    /** Opens the page, which shows its dialog since no ad loads, and taps one of its buttons. */
    private void openWithNoAdAndTap(int button) {
        page = Robolectric.setupActivity(ExitPage.class);
        // The interstitial's failed-load callback is posted to the main looper, so idling runs it,
        // and only after that is the dialog expected to be showing.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Idling again runs whatever the click posted, before the tests read started activities
        // and the finishing state.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateOpensTheStorePageAndCloses() {
        openWithNoAdAndTap(DialogInterface.BUTTON_NEGATIVE);
        Intent intent = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=net.torletia.Live.Mermaid",
                intent.getData().toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void quitClosesWithoutOpeningAnything() {
        openWithNoAdAndTap(DialogInterface.BUTTON_POSITIVE);
        assertNull(Shadows.shadowOf(page).getNextStartedActivity());
        assertTrue(page.isFinishing());
    }
}
