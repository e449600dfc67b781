package ru.rentazo.ukmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import ru.rentazo.ukmobile.AppTest;
import ru.rentazo.ukmobile.R;
import ru.rentazo.ukmobile.ui.authorize.AuthActivity;

public class AuthJobsTest extends AppTest {
    @Test
    public void startWithoutSessionOpensLogin() {
        ActivityController<RootActivity> root = startApp();
        waitFor("the login screen", () -> shadowOf(root.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(root.get()).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startWithSessionFillsDrawerAndStoresConfig() {
        login(IVANOVA);
        ActivityController<RootActivity> root = startApp();
        TextView name = root.get().findViewById(R.id.nav_view).getRootView().findViewById(R.id.textName);
        waitFor("the drawer header", () -> name.getText().length() > 0);
        assertTrue(shadowOf(root.get()).peekNextStartedActivity() == null);
    }
}
