package ru.rentazo.ukmobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ru.rentazo.ukmobile.ui.RootActivity;
import ru.rentazo.ukmobile.ui.authorize.AuthActivity;
import stubserver.StubServer;

/**
 * The program's start (README): the stub server on the port of -Dstub.port (8080 by default),
 * with each user's login payload printed, then the launcher activity from the manifest in its
 * host, Robolectric, and what its first screens show.
 */
public class AppStart extends AppTest {
    @Test
    public void start() {
        StubServer.main(new String[0]);
        ActivityController<RootActivity> root = startApp();
        System.out.println("RootActivity shows: " + texts(root.get()));
        waitFor("the next screen", () -> shadowOf(root.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(root.get()).getNextStartedActivity();
        ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class, next).setup();
        settle();
        System.out.println("It opens " + next.getComponent().getShortClassName() + ", which shows: " + texts(auth.get()));
    }
}
