package uk.co.valroro.disciple.core.repository.account;

import org.joda.time.DateTime;

import java.util.ArrayList;

import either.Either;
import io.reactivex.Observable;
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField;
import uk.co.valroro.disciple.core.kernel.model.value.BasicError;
import uk.co.valroro.disciple.core.repository.account.model.entity.Account;

/**
 * The signed-in user's account as screens and services reach it: the account last loaded, a fresh
 * load from the server, registration details and the custom user fields.
 */
public interface AccountRepository extends account.repository.AccountRepository {

    /**
     * The account last loaded or saved; null when none is held.
     */
    Account getCachedAccount();

    /**
     * Loads the account from the server, keeps it and hands it on.
     */
    Observable<Either<BasicError, Account>> fetchAccount();

    /**
     * The same load as fetchAccount, under the name the account screens use.
     */
    Observable<Either<BasicError, Account>> getCurrentAccount();

    Observable<Either<BasicError, ArrayList<CustomUserField>>> getCustomUserFields();

    /**
     * Sends the details entered while registering, and hands on the updated account.
     */
    Observable<Either<BasicError, Account>> register(DateTime bornAt,
                                                     String sex,
                                                     String location,
                                                     String facebookToken,
                                                     String displayName,
                                                     String email,
                                                     boolean onboardingCompleted);
}
