/*
 * Feeds setupRetrofitEndpoint a stream of two values followed by an IOException and reads
 * everything it emits. It then checks a bare failure that has no message.
 */
package w.a.b.l.c.c.rxutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import either.Either;
import io.reactivex.Observable;
import java.io.IOException;
import java.util.List;
import org.junit.Test;
import uk.co.valroro.disciple.core.kernel.model.value.BasicError;

/** Service calls turn every answer into Right and a failure into one Left with code -2. */
public class RetrofitEndpointTest {

    @Test
    public void valuesBecomeRightAndAFailureEndsTheStreamWithALeft() {
        IOException failure = new IOException("timeout");
        List<Either<BasicError, String>> items = RetrofitEndpointKtKt
                .setupRetrofitEndpoint(Observable.just("a", "b").concatWith(Observable.<String>error(failure)))
                .toList()
                .blockingGet();

        // Three items, with no error thrown by blockingGet, mean the failure became a final item
        // and the stream then completed.
        assertEquals(3, items.size());
        assertEquals("a", ((Either.Right<String>) items.get(0)).getB());
        assertEquals("b", ((Either.Right<String>) items.get(1)).getB());
        BasicError error = ((Either.EitherLeft<BasicError>) items.get(2)).getA();
        assertEquals(-2, error.getErrorCode());
        assertEquals("timeout", error.getErrorMessage());
        // The original exception is kept inside the error as the same object.
        assertSame(failure, error.getException());

        BasicError noMessage = ((Either.EitherLeft<BasicError>) RetrofitEndpointKtKt
                .setupRetrofitEndpoint(Observable.<String>error(new IOException()))
                .blockingFirst()).getA();
        // An exception with a null message gives an empty string, not null.
        assertEquals("", noMessage.getErrorMessage());
    }
}
