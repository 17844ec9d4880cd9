/*
 * Keeps only the image id passed through the MediaAttacher callbacks, ignores GIF, link and video
 * additions, and wraps that id in the avatar request.
 */
package account.repository

import app.media.MediaAttacher
import uk.co.valroro.disciple.core.service.account.dto.CreateAvatarRequestDto

class AvatarRequestBuilder : MediaAttacher {
    override fun addGiphyGif(giphy: String) {
    }

    /**
     * Empty until addImage runs; each call replaces the previous id.
     */
    private var imageId = ""

    override fun addImage(id: String) {
        imageId = id
    }

    override fun addMedia(link: String?) {
    }

    override fun addVideo(id: String) {
    }

    fun build(): CreateAvatarRequestDto {
        return CreateAvatarRequestDto(imageId)
    }
}
