/*
 * Calls Worker directly against PocketServer and checks the HTTP code and body that each call
 * hands to the Result callback.
 */
package com.torteren.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torteren.pocket.network.Worker;
import com.torteren.pocket.network.response.BaseResponse;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class WorkerTest extends PocketTest {

    @Test
    public void claimUploadsTheImageWithItsData() throws Exception {
        signedIn();
        File image = File.createTempFile("claim", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3, 4});
        Result result = new Result();
        // requestClaim.php answers 201 with status true only when the multipart request carries a
        // non-empty file part, so the four bytes written above must arrive as that part.
        new Worker().claimRequest(result, image.getPath(), pref.getToken(), "{\"tid\":\"t-1\"}");
        assertEquals(201, result.await().code);
        assertTrue(((BaseResponse<?>) result.body.get()).isStatus());
    }

    @Test
    public void termsUrlAnswersABaseResponse() {
        Result result = new Result();
        // The server routes on the path alone, so the type=json query does not change the answer.
        new Worker().getTac(result, server.base() + "terms?type=json");
        assertEquals(200, result.await().code);
        assertEquals("Pocket rewards are credited once per offer and device.", ((BaseResponse<?>) result.body.get()).getData());
        Result missing = new Result();
        // The server checks the session token before its 404 case, so an unknown path without a
        // known session gets 401 Unauthorised.
        new Worker().getTac(missing, server.base() + "missing");
        assertEquals(401, missing.await().code);
        assertTrue(missing.failed);
    }
}
