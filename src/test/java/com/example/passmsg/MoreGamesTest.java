/*
 * Drives MainActivity's more-games panel through SHOWMOREGAMES with MainActivityTest's two games.
 * Normal mode toggles a panel holding a game grid and an X close label. Exitpage mode adds a row
 * of buttons that finish, close or open the app's store page. A tap on a listed game opens its
 * market: page. setUp resets the statics and launches before every test, so PanelV and gridview
 * are built fresh in each one.
 */
package com.example.passmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {

    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Game.reset();
        activity = Game.launch().get();
    }

    private static void sendTwoGames() {
        MainActivity.SENDPHPDATA("[" + MainActivityTest.GAME_ONE + "," + MainActivityTest.GAME_TWO + "]");
    }

    /**
     * Assumes the adapter's items keep the name TextView at child 1, as CustomAdapter's do.
     */
    private static String nameShown(AdapterView<?> games, int position) {
        ViewGroup item = (ViewGroup) games.getAdapter().getView(position, null, games);
        return ((TextView) item.getChildAt(1)).getText().toString();
    }

    private void assertTapOpensStorePage(AdapterView<?> games, int position, String gplayid) {
        games.performItemClick(null, position, position);
        assertEquals(Uri.parse("market://details?id=" + gplayid), Game.nextStarted(activity).getData());
    }

    @Test
    public void normalShowsGamesPanelAndSecondCallOrCloseHidesIt() {
        sendTwoGames();

        // Each normal call flips isMoreGamesShowing: the first shows the panel, the second hides
        // it, and the X label hides it as well.
        MainActivity.SHOWMOREGAMES("normal");
        assertTrue(MainActivity.isMoreGamesShowing);
        assertSame(activity.findViewById(android.R.id.content), MainActivity.PanelV.getParent());
        assertEquals(View.VISIBLE, MainActivity.PanelV.getVisibility());
        assertEquals(2, MainActivity.gridview.getCount());
        assertEquals("Truck Race", nameShown(MainActivity.gridview, 0));
        assertEquals("Bus Driver", nameShown(MainActivity.gridview, 1));
        assertTapOpensStorePage(MainActivity.gridview, 1, "com.example.bus");

        MainActivity.SHOWMOREGAMES("normal");
        assertFalse(MainActivity.isMoreGamesShowing);
        assertEquals(View.GONE, MainActivity.PanelV.getVisibility());

        MainActivity.SHOWMOREGAMES("normal");
        // The panel's first child is its title row, whose second child is the X close label.
        ViewGroup title = (ViewGroup) MainActivity.PanelV.getChildAt(0);
        TextView close = (TextView) title.getChildAt(1);
        assertEquals("X", close.getText().toString());
        close.performClick();
        assertFalse(MainActivity.isMoreGamesShowing);
        assertEquals(View.GONE, MainActivity.PanelV.getVisibility());
    }

    @Test
    public void hideBeforeAnyPanelDoesNotThrow() {
        // Hiding before any SHOWMOREGAMES call has to cope with PanelV still being null.
        MainActivity.hideallmoregames();
        assertFalse(MainActivity.isMoreGamesShowing);
    }

    @Test
    public void exitPageShowsQuitPanelWithGamesAndItsButtonsWork() {
        sendTwoGames();

        MainActivity.SHOWMOREGAMES("exitpage");
        assertEquals(2, MainActivity.gridview.getCount());
        // In exitpage mode the grid sits third in the panel. buttonLayout's children are the
        // finish button at 0, the close button at 1 and the store button at 2.
        assertSame(MainActivity.gridview, MainActivity.PanelV.getChildAt(2));
        ViewGroup buttons = MainActivity.buttonLayout;

        buttons.getChildAt(2).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.hillclimbtransport3d"),
                Game.nextStarted(activity).getData());
        buttons.getChildAt(1).performClick();
        assertEquals(View.GONE, MainActivity.PanelV.getVisibility());
        assertFalse(activity.isFinishing());
        // Child 0 is tapped last because it finishes the activity, and the isFinishing check just
        // before it shows the other two taps did not.
        buttons.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoGameListExitPageFinishesAndNormalShowsNothing() {
        // With appList still null after reset, normal mode builds no panel, while exitpage mode
        // below simply finishes.
        MainActivity.SHOWMOREGAMES("normal");
        assertNull(MainActivity.PanelV);
        assertFalse(activity.isFinishing());

        MainActivity.SHOWMOREGAMES("exitpage");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fillListViewShowsGamesAndTapOpensStorePage() {
        sendTwoGames();
        MainActivity.SHOWMOREGAMES("normal");

        // listView is filled from the same game list in the same order, so position 0 opens the
        // first game's page.
        MainActivity.fillListViewMoreAppsData();
        assertEquals(2, MainActivity.listView.getCount());
        assertEquals("Bus Driver", nameShown(MainActivity.listView, 1));
        assertTapOpensStorePage(MainActivity.listView, 0, "com.example.truck");
    }
}
