/*
 * Collects the media chosen while composing a post and copies it into a CreatePostRequestDto. A
 * live stream, gif or video keeps only the latest id set, while images accumulate in the order
 * they were added. toRequestDto builds the request from text, options and mentions, then adds the
 * recorded media.
 */
package app.posts.repository

import app.media.MediaAttacher
import uk.co.valroro.disciple.core.service.posts.dto.CreatePostRequestDto
import uk.co.valroro.disciple.core.service.posts.dto.PostRequestOptionsDto

class PostDraft : MediaAttacher {
    var liveStream: String? = null
    var giphyGif: String? = null
    val images = mutableListOf<String>()
    var video: String? = null

    override fun addMedia(mediaId: String?) {
        liveStream = mediaId
    }

    override fun addGiphyGif(giphy: String) {
        giphyGif = giphy
    }

    override fun addImage(id: String) {
        images.add(id)
    }

    override fun addVideo(id: String) {
        video = id
    }

    fun toRequestDto(text: String, options: PostRequestOptionsDto, mentions: List<Long>): CreatePostRequestDto {
        val dto = CreatePostRequestDto(text, options, mentions)

        giphyGif?.let { dto.addGiphyGif(it) }
        // The live stream is passed even when it is null, whereas the gif and video are skipped
        // when null.
        dto.addLiveStream(liveStream)

        images.forEach { dto.addImage(it) }

        video?.let { dto.addVideo(it) }

        return dto
    }
}
