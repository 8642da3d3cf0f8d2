/*
 * Callable that builds a GiftCampaign from a JSON literal held in the code instead of from a
 * response. The string is parsed with Gson's JsonParser, passed to JsonUtils.sanitize and then
 * given to the GiftCampaign constructor. Each call parses the string again and returns a new
 * GiftCampaign.
 */
package app.api;

import app.social.GiftCampaign;
import app.util.JsonUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

public final class CampaignCallable implements Callable {

    @Override
    public final Object call() {

        // JsonParser.parse throws when call() runs if an edit makes the literal invalid JSON.
        // getAsJsonObject also requires the top level to stay an object. The literal has explicit
        // JSON nulls (the offer motto, the cover fileId and the text colour), which pass through
        // sanitize unchanged by any code here.
        JsonObject giftCampaignJson = new JsonParser().parse("{\n" +
            "    \"campaignId\": 16815165,\n" +
            "    \"giftItem\": {\n" +
            "        \"giftType\": 1,\n" +
            "        \"key\": \"9d16:20180501\",\n" +
            "        \"claimKey\": \"9d16:20180501\",\n" +
            "        \"cid\": \"9d16\",\n" +
            "        \"issueKey\": \"9d162018050100000000001001\",\n" +
            "        \"issueDate\": \"2018-05-01T00:00:00\",\n" +
            "        \"firstPage\": {\n" +
            "            \"width\": 567,\n" +
            "            \"height\": 774\n" +
            "        }\n" +
            "    },\n" +
            "    \"owner\": {\n" +
            "        \"profileId\": \"SampleReader\",\n" +
            "        \"nickname\": \"SampleReader\",\n" +
            "        \"photoUrl\": \"social/photo?photoid=PHOTO_ID\",\n" +
            "        \"enAccountNumber\": \"ACCOUNT_NUMBER\"\n" +
            "    },\n" +
            "    \"user\": {\n" +
            "        \"claimed\": false,\n" +
            "        \"hasAccess\": false,\n" +
            "        \"following\": false,\n" +
            "        \"canManage\": false,\n" +
            "        \"canShare\": true\n" +
            "    },\n" +
            "    \"offer\": {\n" +
            "        \"logoImageId\": \"gifts-images/517214ea-2d4a-4637-a8a4-197301566692\",\n" +
            "        \"text\": \"Please follow us on NewsHub and receive a gift\",\n" +
            "        \"motto\": null\n" +
            "    },\n" +
            "    \"theme\": {\n" +
            "        \"cover\": {\n" +
            "            \"fileId\": null\n" +
            "        },\n" +
            "        \"colors\": {\n" +
            "            \"background\": \"#ecb29c\",\n" +
            "            \"text\": null,\n" +
            "            \"buttons\": \"#7814df\"\n" +
            "        }\n" +
            "    },\n" +
            "    \"claims\": {\n" +
            "        \"remaining\": 9\n" +
            "    },\n" +
            "    \"status\": 40,\n" +
            "    \"videoAd\": {\n" +
            "        \"provider\": \"YouTube\",\n" +
            "        \"parameters\": {\n" +
            "            \"videoId\": \"Wdnk8F7nXIc\"\n" +
            "        },\n" +
            "        \"minWatchingTime\": 10\n" +
            "    },\n" +
            "    \"placement\": {\n" +
            "        \"homeFeed\": true,\n" +
            "        \"articleLanding\": true,\n" +
            "        \"ownerChannel\": true\n" +
            "    }\n" +
            "}").getAsJsonObject();

        // Any return value of sanitize is ignored. GiftCampaign receives this same JsonObject, in
        // whatever state sanitize left it.
        JsonUtils.sanitize(giftCampaignJson);

        // call() returns Object because the class implements the raw Callable.
        return new GiftCampaign(giftCampaignJson);
    }
}
