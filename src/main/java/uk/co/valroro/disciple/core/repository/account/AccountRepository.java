/*
 * Declares how the app reaches the signed-in account: a cached copy read synchronously, and Rx
 * streams that load the account or the custom user fields. Each stream emits either a BasicError
 * or the result. These members are added to those of account.repository.AccountRepository.
 */
package uk.co.valroro.disciple.core.repository.account;

import java.util.ArrayList;

import either.Either;
import io.reactivex.Observable;
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField;
import uk.co.valroro.disciple.core.kernel.model.value.BasicError;
import uk.co.valroro.disciple.core.repository.account.model.entity.Account;

/**
 * The signed-in user's account as screens and services reach it: the account last loaded, a fresh
 * load from the server and the custom user fields. It is a Java interface so that Kotlin reads the
 * cached account both as getCachedAccount() and as cachedAccount.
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

    /**
     * Emits either an error or the community's custom user fields. Each field's key equals the key
     * of the matching entry in the account's customUserValues.
     */
    Observable<Either<BasicError, ArrayList<CustomUserField>>> getCustomUserFields();
}
