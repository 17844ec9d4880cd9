/*
 * Loads the tracks of one list from the API and copies them into a new ArchiveItems, so the caller
 * gets the same result type that the album listing uses.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.ArchiveItems;
import uk.co.valroro.model.MusicTracks;

public class MusicTracksService extends BaseService<ArchiveItems, Long> {

	public DiscipleApi discipleApi;

	@Override
	public ArchiveItems doWork(Long listId) {
		ArchiveItems archiveItems = new ArchiveItems();
		// The id is sent as a string, for example 42 becomes "42".
		MusicTracks musicTracks = discipleApi.getMusicTracks(String.valueOf(listId));
		archiveItems.getList().addAll(musicTracks.getList());
		return archiveItems;
	}
}
