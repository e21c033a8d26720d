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

    private AlertDialog openWithNoAd(ExitPage[] page) {
        page[0] = Robolectric.setupActivity(ExitPage.class);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void rateOpensTheStorePageAndCloses() {
        ExitPage[] page = new ExitPage[1];
        AlertDialog dialog = openWithNoAd(page);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent intent = Shadows.shadowOf(page[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=net.torletia.Live.Mermaid",
                intent.getData().toString());
        assertTrue(page[0].isFinishing());
    }

    @Test
    public void quitClosesWithoutOpeningAnything() {
        ExitPage[] page = new ExitPage[1];
        AlertDialog dialog = openWithNoAd(page);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(Shadows.shadowOf(page[0]).getNextStartedActivity());
        assertTrue(page[0].isFinishing());
    }
}
