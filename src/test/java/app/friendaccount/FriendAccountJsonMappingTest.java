package app.friendaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.friendaccount.mapper.FriendAccountMapper;
import app.kernel.value.UserProfile;
import app.repository.friendaccount.FriendAccountRepositoryImpl;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import either.Either;
import java.util.ArrayList;
import org.junit.Test;
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField;
import uk.co.valroro.disciple.core.kernel.model.value.BasicError;
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersion2;
import uk.co.valroro.disciple.core.kernel.model.value.Relationship;
import uk.co.valroro.disciple.core.kernel.model.value.ValueType;
import uk.co.valroro.disciple.core.service.friendaccount.dto.CustomUserFieldsDto;
import uk.co.valroro.disciple.core.service.friendaccount.dto.FriendResponseDto;

/** A profile reply of GET /api/v1/accounts/{id} read with the app's field naming, then mapped. */
public class FriendAccountJsonMappingTest {

    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    private UserProfile map(String userJson) {
        FriendResponseDto dto = gson.fromJson("{\"user\":" + userJson + "}", FriendResponseDto.class);
        return FriendAccountMapper.INSTANCE.mapFriendAccount(dto.getUser());
    }

    @Test
    public void serverProfileMapsWithFallbacksForMissingFields() {
        UserProfile profile = map("{\"id\":42,\"relationship\":\"outgoing_friend_request\","
                + "\"avatar\":{\"id\":9,\"versions\":{\"small\":{\"base_url\":\"https://img/s.jpg\",\"width\":64}}},"
                + "\"custom_user_values\":[{\"field_id\":5,\"value\":\"London\",\"url_type\":null}]}");

        assertEquals("42", profile.getId());
        // no display_name in the reply: an empty name, not null
        assertEquals("", profile.getDisplayName());
        assertSame(Relationship.OUTGOING_FRIEND_REQUEST, profile.getRelationship());
        assertEquals("9", profile.getAvatar().getId());
        ImageVersion2 small = profile.getAvatar().getVersions().getVersions().get("small");
        assertEquals(new ImageVersion2("https://img/s.jpg", "", "", "", 64, 0), small);
        assertEquals(1, profile.getCustomUserValues().size());
        assertEquals(5, profile.getCustomUserValues().get(0).getFieldId());
        assertEquals("London", profile.getCustomUserValues().get(0).getValue());

        // without a relationship the user is no relation; an avatar without an id is no avatar
        UserProfile plain = map("{\"id\":7,\"display_name\":\"Ann\",\"avatar\":{\"versions\":{}},\"custom_user_values\":[]}");
        assertEquals("Ann", plain.getDisplayName());
        assertSame(Relationship.NO_RELATION, plain.getRelationship());
        assertNull(plain.getAvatar());

        // a reply without a user id gives no profile at all
        assertNull(map("{\"display_name\":\"Nobody\",\"custom_user_values\":[]}"));
    }

    @Test
    public void customFieldsMapperConvertsRightAndPassesLeftThrough() {
        CustomUserFieldsDto dto = gson.fromJson("{\"custom_user_fields\":[{\"id\":3,\"title\":\"Town\","
                + "\"value_type\":\"multiple_choice\",\"mandatory\":true,\"show_on_onboarding\":false,\"public\":true,"
                + "\"choices\":[{\"id\":1,\"label\":\"North\"}]}]}", CustomUserFieldsDto.class);
        FriendAccountRepositoryImpl.CustomUserFieldsEitherMapper mapper =
                FriendAccountRepositoryImpl.CustomUserFieldsEitherMapper.Companion.getInstance();

        Either<BasicError, ArrayList<CustomUserField>> right = mapper.apply(new Either.Right<>(dto));
        CustomUserField field = ((Either.Right<ArrayList<CustomUserField>>) right).getB().get(0);
        assertEquals(3, field.getId());
        assertEquals("Town", field.getTitle());
        assertSame(ValueType.MULTIPLE, field.getValueType());
        assertTrue(field.getMandatory());
        assertEquals("North", field.getChoices().get(0).getLabel());

        BasicError error = new BasicError(500, "down", null);
        Either<BasicError, ArrayList<CustomUserField>> left = mapper.apply(new Either.Left<>(error));
        assertSame(error, ((Either.EitherLeft<BasicError>) left).getA());
    }
}
