package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torteren.pocket.R;
import com.torteren.pocket.activities.MainActivity;
import com.torteren.pocket.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts Pocket as its users start it, the host's part under Robolectric (not a test): the stand-in server, then
 * SplashActivity, and prints the screen the app lands on. With -Dsignin=EMAIL it then taps Google sign-in, answers
 * it through the sign-in stand-in and prints the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Host.server();
        System.out.println("Pocket server at " + System.getProperty("api.base"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity login = Host.next(splash);
        Host.waitFor(() -> login.isFinishing(), 2000);
        Activity screen = login.isFinishing() ? Host.next(login) : login;
        System.out.println(Host.screen(screen));
        String email = System.getProperty("signin");
        if (email == null)
            return;
        screen.findViewById(R.id.google).performClick();
        SignInService.answer(screen, email, email, email.split("@")[0]);
        Host.waitFor(screen::isFinishing);
        Activity next = Host.next(screen);
        if (next instanceof MainActivity)
            Host.waitFor(() -> ((TabLayout) next.findViewById(R.id.tabLayout)).getTabCount() > 0);
        System.out.println(Host.screen(next));
        if (next instanceof MainActivity)
            System.out.println("  slider: " + ((ViewPager) next.findViewById(R.id.slider)).getAdapter().getCount() + " slides");
    }
}
