package w.a.b.l.c.c.rxutil

import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import either.Either

/**
 * Wraps every emitted value in [Either.Right] and turns an error into an
 * [Either.EitherLeft] holding a [BasicError] with code -2.
 */
@Suppress("UNCHECKED_CAST")
fun <R> Observable<R>.setupRetrofitEndpoint(): Observable<Either<BasicError, R>> =
    map(RightMapper)
        .onErrorReturn(ErrorMapper) as Observable<Either<BasicError, R>>
