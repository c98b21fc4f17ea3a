/*
 * Tests the nearby home widget. Before sign-in, its title asks the user to sign in and the first
 * avatar is hidden. After another user's location is posted and the signed-in user is located
 * nearby, the first avatar becomes visible and the title changes. The widget's views are read from
 * ShadowAppWidgetManager each time, never kept.
 */
package com.lanvalix.widget;

import static org.junit.Assert.assertEquals;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.lanvalix.PayTestSupport;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.TestBackend;
import com.lanvalix.net.RestClientUserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NearbyWidgetTest {

    @Test
    public void theHomeWidgetAsksToSignInThenShowsThePeopleNearby() throws Exception {
        final ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // Creates a widget instance for the provider with the nearby layout, and getViewFor
        // returns its views as last updated.
        final int widget = widgets.createWidget(NearbyWidgetProvider.class, R.layout.widget_nearby);
        assertEquals(ResourceUtils.getString(R.string.widget_nearby_sign_in),
                ((TextView) widgets.getViewFor(widget).findViewById(R.id.widget_nearby_title)).getText().toString());
        assertEquals(View.GONE, widgets.getViewFor(widget).findViewById(R.id.widget_nearby_avatar_1).getVisibility());

        // Bob's location is posted and confirmed before Ann signs in, so a nearby user already
        // exists when Ann is located.
        long bob = PayTestSupport.signUp("Bob").getUid();
        RestClientUserApi.postUserLocation(2.3522, 48.8566, 1);
        PayTestSupport.awaitLocation(bob);
        PayTestSupport.signIn("Ann");
        PayTestSupport.locate(48.8606, 2.3376);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                // The first avatar turning visible is the sign that the widget has filled in the
                // people nearby, and the title is checked only after that.
                return widgets.getViewFor(widget).findViewById(R.id.widget_nearby_avatar_1).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(ResourceUtils.getString(R.string.widget_nearby_title),
                ((TextView) widgets.getViewFor(widget).findViewById(R.id.widget_nearby_title)).getText().toString());
    }
}
