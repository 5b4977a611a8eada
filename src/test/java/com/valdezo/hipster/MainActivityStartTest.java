/*
 * Starts UDPService and then a fully set-up MainActivity under Robolectric, and checks the state
 * the app opens in: UDPClient has an instance, the recipe list is empty, the rescan-devices panel
 * is visible and the panels from index 1 on are hidden.
 */
package com.valdezo.hipster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.valdezo.common.eth.pcb.udp.UDPClient;
import com.valdezo.common.eth.pcb.udp.UDPService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Test
    public void startsWithEveryPanelAndOnlyTheDevicePanelShowing() {
        Robolectric.buildService(UDPService.class).create();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(UDPClient.getInstance());
        assertEquals(0, activity.recipeListView.getCount());
        assertEquals(View.VISIBLE, activity.rescanDevicesFragment.getView().getVisibility());
        // Index 0 is left out of this loop, so a panels array of one element checks nothing here.
        for (int i = 1; i < activity.panels.length; i++) {
            assertEquals(View.GONE, activity.panels[i].getView().getVisibility());
        }
    }
}
