/*
 * Reads JSON configuration strings with the app's underscore-naming Gson and checks what
 * JsonConfiguration and Section derive from them. One configuration has four sections, two of them
 * live, plus an onboarding webview list. An empty object shows what the lookups give when no
 * sections were read.
 */
package uk.co.valroro.helpers.navmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

/** The app's JSON configuration as the app's Gson (underscore names) reads it. */
public class JsonConfigurationTest {

    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    @Test
    public void sectionsAreFoundByTypeAndFanWallsCountAsWalls() {
        // artist_default_wall and wall_id land on the fanwall section, and webview_url and
        // bg_colour on the onboarding entry.
        JsonConfiguration configuration = gson.fromJson("{"
                + "\"force_premium\":true,\"application_id\":\"app-1\","
                + "\"sections\":["
                + "{\"title\":\"Home\",\"type\":\"home\"},"
                + "{\"title\":\"Fans\",\"type\":\"fanwall\",\"wall_id\":\"w9\",\"artist_default_wall\":true},"
                + "{\"title\":\"Live\",\"type\":\"live\"},"
                + "{\"title\":\"Second live\",\"type\":\"live\"}],"
                + "\"onboarding_webviews\":[{\"webview_url\":\"https://o/1\",\"bg_colour\":\"#fff\"}]}",
                JsonConfiguration.class);

        assertTrue(configuration.getForcePremium());
        assertEquals("app-1", configuration.getApplicationId());
        // getHome hands back the section instance of type home itself, not a copy.
        assertSame(configuration.getSections().get(0), configuration.getHome());
        // With two live sections, the first in list order wins, so the title is Live and not
        // Second live.
        assertEquals("Live", configuration.getSectionByType(Section.SectionType.live).getTitle());
        // No section of type events is in the list, so the lookup gives null.
        assertNull(configuration.getSectionByType(Section.SectionType.events));

        Section fans = configuration.getSections().get(1);
        // The fanwall type counts as a wall, and the home type below does not.
        assertTrue(fans.isWall());
        assertTrue(fans.getArtistDefaultWall());
        assertEquals("w9", fans.getWallId());
        assertFalse(configuration.getHome().isWall());

        assertEquals("https://o/1", configuration.getOnboardingWebviews().get(0).getWebviewUrl());
        assertEquals("#fff", configuration.getOnboardingWebviews().get(0).getBgColour());
    }

    @Test
    public void aConfigurationWithoutSectionsHasNoHome() {
        // An object with no keys leaves the sections unread, and both lookups still give null
        // rather than throwing.
        JsonConfiguration configuration = gson.fromJson("{}", JsonConfiguration.class);
        assertNull(configuration.getHome());
        assertNull(configuration.getSectionByType(Section.SectionType.live));
    }
}
