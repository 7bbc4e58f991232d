package com.sdk.arksdk.manager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sdk.arkserver.ArkApiServer;
import com.sdk.arksdk.ArkClubSdkApi;
import com.sdk.arksdk.listener.ArkPayListener;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Test setup and probes: accounts on the Ark stand-in, and what a pay listener hears. */
public final class ArkStandIn {
    private ArkStandIn() {
    }

    /** An account (password secret001) that already exists on the stand-in, with a bound mobile and a real name if asked. */
    public static void register(String account, String phone, boolean realName) {
        String token = call("user/login?account=" + account + "&password=secret001").get("token").getAsString();
        if (phone != null) {
            call("user/sendCode?token=" + token + "&phone=" + phone);
            call("user/bindMobile?token=" + token + "&phone=" + phone + "&code=" + ArkApiServer.lastCode(phone));
        }
        if (realName) call("user/realName?token=" + token + "&real_name=%E5%BC%A0%E4%B8%89&identity_card=110101199003077777");
    }

    /** The data of the stand-in's answer to this request. */
    public static JsonObject call(String path) {
        try (InputStream in = new URL(ArkApiServer.start() + path).openStream()) {
            JsonObject answer = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
            if (answer.get("code").getAsInt() != 0) throw new IllegalStateException(path + " " + answer);
            return answer.getAsJsonObject("data");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts a recording pay listener in CSMasterSDK's place; returns what it hears ("success" or the failure message). */
    public static List<String> payResults() {
        List<String> heard = new ArrayList<>();
        ArkClubSdkApi.getInstance().addPayListener(new ArkPayListener() {
            @Override
            public void paySuccess() {
                heard.add("success");
            }

            @Override
            public void payFailed(String errorMsg) {
                heard.add(errorMsg);
            }
        });
        return heard;
    }
}
