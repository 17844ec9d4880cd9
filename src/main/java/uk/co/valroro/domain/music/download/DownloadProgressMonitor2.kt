package uk.co.valroro.domain.music.download

/**
 * The track list's name for the download progress of music tracks.
 */
typealias DownloadProgressMonitor2 = app.di.music.factory.MusicTrackData
