/*
 * Describes one pager page: a still image or gif with its image versions, or a video record, along
 * with its aspect ratio.
 */
package app.posts.feed

import app.kernel.value.ImageRecord
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2

data class PostImageAdapterData (val aspect: Float = 0.0f,
                                 val gif: Boolean = false,
                                 val video: ImageRecord? = null,
                                 val versions: ImageVersions2? = null)
