/*
 * Plain JUnit tests of DalraVanConfigurationDto and NotificationTitlesDto: Gson parses
 * service-shaped JSON into the DTO, whose conversion method yields the entity the app reads.
 * banner builds a full configuration around a given background object, so each case varies only
 * the background. One test covers a gradient taking precedence over a colour, a lone colour, an
 * empty background and the logo path; the other covers absent notice titles.
 */
package com.evsanor.dravino.android.core.dalravan.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import branding.DalraVanConfigurationEntity;
import branding.NotificationTitlesEntity;
import com.google.gson.Gson;
import java.util.List;
import org.junit.Test;

/** Job M7 (hotspot partner banner): the sponsor's banner configuration and notice titles as the app reads them from the service's JSON. */
public class DalraVanConfigurationDtoTest {

    private final Gson gson = new Gson();

    private DalraVanConfigurationEntity banner(String background) {
        // The background text is spliced in unquoted, so callers pass a JSON object literal.
        return gson.fromJson("{\"Style\":{\"PartnerBanner\":{\"Background\":" + background + ",\"TextColor\":\"#FFFFFF\"}},"
                + "\"Logo\":\"logo-42.svg\",\"BannerText\":\"Offerto da Lido\"}", DalraVanConfigurationDto.class).toConfiguration();
    }

    @Test
    public void gradientWinsOverColourAndTheLogoPointsAtTheImageServer() {
        DalraVanConfigurationEntity both = banner("{\"Gradient\":{\"Angle\":90,\"Colors\":[\"#112233\",\"#445566\"]},\"Color\":\"#000000\"}");
        assertEquals(List.of("#112233", "#445566"), both.getColors());
        assertEquals(Integer.valueOf(90), both.getColorAngle());
        assertEquals("#FFFFFF", both.getTextColor());
        // Only the logo's file name comes from the JSON; the conversion prefixes it with the
        // image-server path.
        assertEquals("https://ingress-cdn.example/imageserver/v1/image/logo-42.svg", both.getLogoSvg());
        assertEquals("Offerto da Lido", both.getBannerText());

        DalraVanConfigurationEntity plain = banner("{\"Color\":\"#000000\"}");
        // A lone colour becomes a one-item list with no angle.
        assertEquals(List.of("#000000"), plain.getColors());
        assertNull(plain.getColorAngle());

        // An empty background gives null colours, not an empty list.
        assertNull(banner("{}").getColors());
    }

    @Test
    public void missingNoticeTitlesBecomeEmptyButTheCarouselTitleStaysAbsent() {
        NotificationTitlesEntity titles = gson.fromJson("{\"SponsoredBy\":\"Lido\"}", NotificationTitlesDto.class).toNotificationTitles();
        assertEquals("Lido", titles.getSponsorBy());
        // Absent notice titles become empty strings, while the carousel title below stays null.
        assertEquals("", titles.getBroughtBy());
        assertEquals("", titles.getComplimentaryAccess());
        assertNull(titles.getFeaturedCarouselTitle());
    }
}
