/*
 * Drives two error mappers and two service wrappers and checks the Either each one yields. The
 * mappers are applied straight to a throwable: an HttpException keeps its status and the exception
 * itself, while an IOException gets -1 and its message. The groups service gets an anonymous stub
 * whose calls emit a reply or an HTTP error. The events service gets a dynamic proxy that answers
 * the rsvp call and fails every other method. Together they show the Right path and the -2 code
 * the events service puts on failures.
 */
package uk.co.valroro.disciple.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.account.GetAccountErrorMapper;
import app.groups.service.RetrofitGroupsService;
import either.Either;
import io.reactivex.Observable;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.Collections;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.HttpException;
import retrofit2.Response;
import uk.co.valroro.disciple.backend.service.groups.GroupsServiceRetrofit;
import uk.co.valroro.disciple.core.kernel.model.value.BasicError;
import uk.co.valroro.disciple.core.service.groups.dto.GetGroupsResponseDto;
import uk.co.valroro.disciple.backend.service.events.EventsServiceRetrofit;
import uk.co.valroro.disciple.core.service.events.dto.EventResponseDto;
import uk.co.valroro.disciple.core.service.events.dto.EventsRsvpDto;
import w.a.b.l.c.c.events.EventsServiceImpl;
import w.a.b.l.c.c.friendaccount.FriendErrorMapper;

/** How failed and answered service calls become Either values. */
public class ServiceErrorMappersTest {

    /**
     * Every stubbed failure has an empty JSON object as body, so only the status differs between
     * them.
     */
    private static HttpException httpError(int status) {
        return new HttpException(Response.error(status,
                ResponseBody.create(MediaType.parse("application/json"), "{}")));
    }

    @Test
    public void failuresBecomeLeftWithTheHttpStatusOrMinusOne() {
        HttpException notFound = httpError(404);
        BasicError fromHttp = ((Either.EitherLeft<BasicError>) GetAccountErrorMapper.INSTANCE.apply(notFound)).getA();
        assertEquals(404, fromHttp.getErrorCode());
        // The error keeps the very HttpException it was built from, which assertSame checks by
        // identity.
        assertSame(notFound, fromHttp.getException());

        IOException offline = new IOException("no route");
        // An IOException has no HTTP status, so the code falls to -1 and the message is the
        // throwable's own.
        BasicError fromIo = FriendErrorMapper.INSTANCE.apply(offline).getA();
        assertEquals(-1, fromIo.getErrorCode());
        assertEquals("no route", fromIo.getErrorMessage());

        // a throwable without a message gives an empty message, not null
        BasicError silent = FriendErrorMapper.INSTANCE.apply(new IOException()).getA();
        assertEquals("", silent.getErrorMessage());
    }

    @Test
    public void groupsServiceWrapsRepliesInRightAndErrorsInLeft() {
        GetGroupsResponseDto reply = new GetGroupsResponseDto(Collections.emptyList(), null);
        final HttpException unauthorised = httpError(401);
        // Each call returns the same instances every time, so assertSame can show the service
        // passes the reply and the exception through without copying them.
        GroupsServiceRetrofit retrofit = new GroupsServiceRetrofit() {
            @Override public Observable<GetGroupsResponseDto> getGroups() {
                return Observable.just(reply);
            }

            @Override public Observable<GetGroupsResponseDto> getAvailableGroups() {
                return Observable.error(unauthorised);
            }
        };
        RetrofitGroupsService service = new RetrofitGroupsService(retrofit);

        // toList gathers every emission until the Observable completes. A size of one shows the
        // reply is wrapped once in Right and the stream then ends.
        List<Either<BasicError, GetGroupsResponseDto>> groups = service.getGroups().toList().blockingGet();
        assertEquals(1, groups.size());
        assertSame(reply, ((Either.Right<GetGroupsResponseDto>) groups.get(0)).getB());

        // joined groups come from the available groups call; its failure ends the stream with one Left
        List<Either<BasicError, GetGroupsResponseDto>> joined = service.getJoinedGroups().toList().blockingGet();
        assertEquals(1, joined.size());
        assertTrue(joined.get(0).isLeft());
        BasicError error = ((Either.EitherLeft<BasicError>) joined.get(0)).getA();
        assertEquals(401, error.getErrorCode());
        assertSame(unauthorised, error.getException());
    }
    @Test
    public void eventsServiceGivesRightOrLeftWithCodeMinusTwo() {
        final EventsRsvpDto rsvps = new EventsRsvpDto(Collections.emptyList());
        final AtomicReference<Object> askedIds = new AtomicReference<>();
        // A dynamic proxy stands in for the whole interface, so only the rsvp method needs
        // handling; any other method name falls through to an IOException.
        EventsServiceRetrofit retrofit = (EventsServiceRetrofit) Proxy.newProxyInstance(
                EventsServiceRetrofit.class.getClassLoader(), new Class<?>[] {EventsServiceRetrofit.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getEventRsvps")) {
                        // The argument the service passes is kept so the test can check that the
                        // ids reach the Retrofit call unchanged.
                        askedIds.set(args[0]);
                        return Observable.just(rsvps);
                    }
                    return Observable.error(new IOException("timeout"));
                });
        EventsServiceImpl service = new EventsServiceImpl(retrofit);

        // blockingFirst waits for the first emission, here the Right holding the proxy's reply.
        Either<BasicError, EventsRsvpDto> answer = service.getEventsRsvp(new long[] {3L, 7L}).blockingFirst();
        assertSame(rsvps, ((Either.Right<EventsRsvpDto>) answer).getB());
        // Arrays.equals compares the elements, since assertEquals on two long arrays would only
        // compare references.
        assertTrue(Arrays.equals(new long[] {3L, 7L}, (long[]) askedIds.get()));

        // getEvent reaches the proxy's fallback branch, so the timeout IOException comes back as a
        // Left.
        Either<BasicError, EventResponseDto> failed = service.getEvent("12").blockingFirst();
        BasicError error = ((Either.EitherLeft<BasicError>) failed).getA();
        // The mappers above give -1 for an IOException, but the events service marks the same kind
        // of failure with -2.
        assertEquals(-2, error.getErrorCode());
        assertEquals("timeout", error.getErrorMessage());
    }
}
