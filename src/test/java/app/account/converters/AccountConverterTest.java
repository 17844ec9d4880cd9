/*
 * Runs AccountConverter.Companion.toAccount under Robolectric on AccountDto objects built by short
 * helpers, and checks the resulting Account. The tests cover how the role string maps to rights,
 * which defaults fill missing fields, how the avatar thumbnail is chosen, and how accessible
 * groups are filtered by the account's walls. The helpers fix every other constructor argument, so
 * each test varies only the role, avatar, walls or subscription.
 */
package app.account.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import uk.co.valroro.disciple.core.kernel.model.entity.Group;
import uk.co.valroro.disciple.core.kernel.model.value.Relationship;
import uk.co.valroro.disciple.core.repository.account.model.entity.Account;
import uk.co.valroro.disciple.core.repository.account.model.value.RoleType;
import uk.co.valroro.disciple.core.repository.account.model.value.SubscriptionStatus;
import uk.co.valroro.disciple.core.repository.posts.model.value.PostingPermission;
import uk.co.valroro.disciple.core.service.account.dto.AccountAvatarDto;
import uk.co.valroro.disciple.core.service.account.dto.AccountDto;
import uk.co.valroro.disciple.core.service.common.CommonImageVersionDto;

/** The signed-in account as the server sends it: roles, defaults, avatar thumbnail and walls. */
@RunWith(RobolectricTestRunner.class)
public class AccountConverterTest {

    /**
     * The id is always 5, which the tests expect back as the string "5". Every argument other than
     * role, avatar, walls and subscription is the same for all accounts.
     */
    private static AccountDto dto(String role, AccountAvatarDto avatar, ArrayList<String> walls, String subscription) {
        return new AccountDto(5L, null, "Ann", avatar, null, null, null, true, null, false, walls, role,
                false, true, false, false, false, 3, 4, null, false, null, true, subscription);
    }

    /**
     * Builds a group per key, with the key upper-cased as the first argument and the key itself as
     * the second; all other arguments are shared.
     */
    private static Group group(String key) {
        return new Group(key.toUpperCase(), key, null, PostingPermission.EVERYONE, false, 0, null, null, null, null,
                "-1", null, true, false, false);
    }

    /**
     * Passes the height for both of the last two arguments; only the height matters to the
     * thumbnail test.
     */
    private static CommonImageVersionDto version(String url, int height) {
        return new CommonImageVersionDto(url, null, null, null, height, height);
    }

    @Test
    public void roleDecidesStreamingAndArtistRights() {
        // Role strings are lower case. Artist is the only role here that both streams and counts
        // as an artist.
        Account artist = AccountConverter.Companion.toAccount(dto("artist", null, null, null));
        assertTrue(artist.canStream());
        assertTrue(artist.isArtist());

        Account admin = AccountConverter.Companion.toAccount(dto("administrator", null, null, null));
        assertTrue(admin.canStream());
        assertFalse(admin.isArtist());

        // A role the converter does not recognise becomes USER rather than failing.
        Account unknown = AccountConverter.Companion.toAccount(dto("superuser", null, null, null));
        assertEquals(RoleType.USER, unknown.getRole());
        assertFalse(unknown.canStream());
        // Contributor gets no streaming rights either.
        assertFalse(AccountConverter.Companion.toAccount(dto("contributor", null, null, null)).canStream());
    }

    @Test
    public void missingFieldsGetDefaults() {
        // "Active" with a capital letter becomes none, while lower-case "active" below becomes
        // active, so the subscription match is case-sensitive.
        Account account = AccountConverter.Companion.toAccount(dto("user", null, null, "Active"));
        // The numeric id comes back as its decimal string.
        assertEquals("5", account.getId());
        assertEquals("", account.getEmail());
        assertEquals(Relationship.NO_RELATION, account.getRelationship());
        assertEquals(SubscriptionStatus.none, account.getSubscriptionStatus());
        assertTrue(account.getCustomUserValues().isEmpty());
        assertNull(account.getAgreedLegal());
        assertEquals("", account.getThumbnailUrl());
        assertEquals(SubscriptionStatus.active, AccountConverter.Companion.toAccount(dto("user", null, null, "active")).getSubscriptionStatus());
        // Email confirmation is required and missing, so it counts only when confirmation is off.
        assertFalse(account.isEmailConfirmed(true));
        assertTrue(account.isEmailConfirmed(false));
    }

    @Test
    public void thumbnailIsTheShortestAvatarVersionAtLeast400High() {
        // LinkedHashMap keeps insertion order with the tallest version first, so the result cannot
        // come from simply taking the first or last entry.
        Map<String, CommonImageVersionDto> versions = new LinkedHashMap<>();
        versions.put("large", version("http://img/large", 1200));
        versions.put("small", version("http://img/small", 100));
        versions.put("medium", version("http://img/medium", 450));
        Account account = AccountConverter.Companion.toAccount(dto("user", new AccountAvatarDto(9L, versions), null, null));
        // Of 1200, 100 and 450, the shortest height that is at least 400 is 450, the medium
        // version.
        assertEquals("http://img/medium", account.getThumbnailUrl());

        Map<String, CommonImageVersionDto> smallOnly = new LinkedHashMap<>();
        smallOnly.put("small", version("http://img/small", 100));
        smallOnly.put("tiny", version("http://img/tiny", 50));
        // When no version reaches 400, the tallest one, 100 high, is taken instead.
        assertEquals("http://img/small", AccountConverter.Companion.toAccount(
                dto("user", new AccountAvatarDto(9L, smallOnly), null, null)).getThumbnailUrl());

        // An avatar with a null id gives no avatar at all, even though its versions are present.
        assertNull(AccountConverter.Companion.toAccount(dto("user", new AccountAvatarDto(null, versions), null, null)).getAvatar());
    }

    @Test
    public void filteredGroupsAreTheAccessibleGroupsOnTheAccountsWalls() {
        Account account = AccountConverter.Companion.toAccount(dto("user", null, new ArrayList<>(Arrays.asList("b", "c")), null));
        Group a = group("a");
        Group b = group("b");
        Group c = group("c");
        account.setAccessibleGroups(Arrays.asList(c, a, b));
        // Only b and c are kept, in the accessible list's order, c then b, not in the order of the
        // walls.
        assertEquals(Arrays.asList(c, b), account.getFilteredAccessibleGroups());
    }
}
