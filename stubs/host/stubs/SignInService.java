package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for Google's sign-in service, which is not rebuilt: the host's part of answering the app's sign-in
 * intent with a signed-in account (id, email, name) whose id token is an unsigned JWT of them. Used by the
 * tests and the launcher; the app never calls it.
 */
public class SignInService {

    public static Intent signedIn(String id, String email, String name) throws Exception {
        String picture = System.getProperty("api.base", "") + "image.png";
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", id);
        claims.addProperty("email", email);
        claims.addProperty("name", name);
        claims.addProperty("picture", picture);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        // Google signs its id tokens with RS256, but this token has an empty signature part, so
        // checking it against Google's keys fails.
        String token = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
        JsonObject account = new JsonObject();
        account.addProperty("id", id);
        account.addProperty("tokenId", token);
        account.addProperty("email", email);
        account.addProperty("displayName", name);
        account.addProperty("photoUrl", picture);
        account.addProperty("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        account.addProperty("obfuscatedIdentifier", id);
        JsonArray scopes = new JsonArray();
        scopes.add("openid");
        scopes.add("email");
        scopes.add("profile");
        account.add("grantedScopes", scopes);
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString()));
    }

    /** Answers the sign-in intent that the activity started with the account. */
    public static void answer(Activity activity, String id, String email, String name) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        shadow.getNextStartedActivity();
        shadow.receiveResult(request.intent, Activity.RESULT_OK, signedIn(id, email, name));
    }
}
