/*
 * Logs in, has the game report a role, then polls the server's roleInfo endpoint for the account's
 * token until the stored level is 10, and checks the stored role name.
 */
package com.sdk.arksdk.manager;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.sdk.arksdk.utils.storage.UserInfo;
import com.soldetix.example.GameActivity;
import com.soldetix.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Role report: the game's role report reaches the Ark server, which keeps the role for the account. */
@RunWith(RobolectricTestRunner.class)
public class ArkRoleReportTest {
    @Test
    public void reportedRoleIsKeptByTheServer() {
        ArkStandIn.register("roleuser01", "13800000071", true);
        GameActivity game = Host.game();
        Host.login(game, "roleuser01", "secret001");
        Host.click(game, "Report role");
        JsonObject[] kept = new JsonObject[1];
        // Each poll makes a new request, and ArkStandIn.call throws if the answer's code is not 0.
        // The assignment inside the lambda keeps the latest answer, so the name check uses the
        // same data that matched level 10.
        Host.waitFor(() -> "10".equals((kept[0] = ArkStandIn.call("red/roleInfo?token=" + UserInfo.getToken())).get("level").getAsString()));
        assertEquals("勇者", kept[0].get("role_name").getAsString());
    }
}
