/*
 * Dagger members injector for MessageAdapter. It runs the injector for the
 * ItemListAdapter<Message> part first, then sets currentUser from the AccountService provider;
 * create is the static factory that wires both.
 */
package app.adapter;

import javax.inject.Provider;

import dagger.MembersInjector;
import uk.co.valroro.adapter.MessageAdapter;
import uk.co.valroro.model.Message;

import account.repository.AccountService;

public final class MessageAdapterInjector implements MembersInjector<MessageAdapter> {
  public final MembersInjector<ItemListAdapter<Message>> superInjector;
  public final Provider<AccountService> dependencyProvider;

  public MessageAdapterInjector(
      MembersInjector<ItemListAdapter<Message>> superInjector,
      Provider<AccountService> dependencyProvider) {
    this.superInjector = superInjector;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public void injectMembers(MessageAdapter target) {
    // A null target fails fast before any provider is asked for a value.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(target);
    // get is called on each injection, so whether instances are shared depends on the provider's
    // scope.
    target.currentUser = dependencyProvider.get();
  }

  public static MembersInjector<MessageAdapter> create(
      MembersInjector<ItemListAdapter<Message>> superInjector,
      Provider<AccountService> dependencyProvider) {
    return new MessageAdapterInjector(
      superInjector,
      dependencyProvider);
  }
}
