/*
 * Fetches the archive items for one album type by sending that type's server name to the API.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.AlbumType;
import uk.co.valroro.model.ArchiveItems;

public class MusicAlbumsService extends UncachedService<ArchiveItems, AlbumType> {

	public DiscipleApi discipleApi;

	@Override
	public ArchiveItems doWork(AlbumType albumType) {
		// A null albumType throws NullPointerException here.
		return discipleApi.getMusicAlbums(albumType.getServerName());
	}
}
