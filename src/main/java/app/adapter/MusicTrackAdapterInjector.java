/*
 * Dagger members injector for MusicTrackAdapter. It fills the ItemListAdapter<ArchiveItem> members
 * first, then the adapter's own field; create is the static factory with the same arguments as the
 * constructor.
 */
package app.adapter;

import javax.inject.Provider;

import dagger.MembersInjector;
import uk.co.valroro.adapter.MusicTrackAdapter;
import uk.co.valroro.model.ArchiveItem;

import app.data.ArchiveItemSubjectHolder;

public final class MusicTrackAdapterInjector implements MembersInjector<MusicTrackAdapter> {
  public final MembersInjector<ItemListAdapter<ArchiveItem>> superInjector;
  public final Provider<ArchiveItemSubjectHolder> trackServiceProvider;

  public MusicTrackAdapterInjector(
      MembersInjector<ItemListAdapter<ArchiveItem>> superInjector,
      Provider<ArchiveItemSubjectHolder> trackServiceProvider) {
    this.superInjector = superInjector;
    this.trackServiceProvider = trackServiceProvider;
  }

  @Override
  public void injectMembers(MusicTrackAdapter target) {
    // A null target throws before either injector or provider is touched.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(target);
    // The field playbackService receives the ArchiveItemSubjectHolder from the provider, with a
    // fresh get on each injection.
    target.playbackService = trackServiceProvider.get();
  }

  public static MembersInjector<MusicTrackAdapter> create(
      MembersInjector<ItemListAdapter<ArchiveItem>> superInjector,
      Provider<ArchiveItemSubjectHolder> trackServiceProvider) {
    return new MusicTrackAdapterInjector(
      superInjector,
      trackServiceProvider);
  }
}
