package uk.co.valroro.disciple.core.repository.music.model.entity

import android.content.Context
import android.media.MediaPlayer
import android.os.Parcel
import android.os.Parcelable
import uk.co.valroro.model.AlbumTrack
import java.io.File
import java.io.FileInputStream

/**
 * A track to play: the album, the queue of tracks it belongs to and its place in that queue.
 */
class MusicAlbumTrack(val album: MusicAlbum, val tracks: List<MusicAlbum>, val index: Int) : Parcelable {

    /**
     * The track at the index; null when the index is outside the queue.
     */
    val track: MusicAlbum?
        get() = tracks.getOrNull(index)

    /**
     * Where a downloaded copy of the track is kept: the file named after its id in the track
     * downloads folder.
     */
    fun getDownloadedFile(context: Context): File =
            File(context.getExternalFilesDir(AlbumTrack.TRACK_DOWNLOADS), track?.id.orEmpty())

    /**
     * Plays the downloaded copy when there is one, else streams the track's file.
     */
    fun setDataSource(context: Context, mediaPlayer: MediaPlayer) {
        val downloaded = getDownloadedFile(context)
        if (track != null && downloaded.exists()) {
            FileInputStream(downloaded).use { mediaPlayer.setDataSource(it.fd) }
        } else {
            mediaPlayer.setDataSource(track?.fileUrl)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(album, flags)
        parcel.writeTypedList(tracks)
        parcel.writeInt(index)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MusicAlbumTrack> = object : Parcelable.Creator<MusicAlbumTrack> {
            override fun createFromParcel(source: Parcel): MusicAlbumTrack {
                val album = source.readParcelable<MusicAlbum>(MusicAlbum::class.java.classLoader)!!
                val tracks = ArrayList<MusicAlbum>()
                source.readTypedList(tracks, MusicAlbum.CREATOR)
                return MusicAlbumTrack(album, tracks, source.readInt())
            }

            override fun newArray(size: Int): Array<MusicAlbumTrack?> = arrayOfNulls(size)
        }
    }
}
