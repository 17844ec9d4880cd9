/*
 * Turns network DTOs for posts and their parts into entity and value objects. toPost is the entry
 * point: it fills each Post field and hands each nested DTO to the matching function (author,
 * poll, action button, links, images, videos, gifs, mentions, hashtags, external links). Missing
 * optional values become null, empty lists, empty strings or zero, depending on the field. All
 * functions live in a companion object and keep no state.
 */
package posts.converters

import app.groups.GroupConverter
import app.kernel.value.ActionButton
import app.kernel.value.ExternalLink
import app.kernel.value.Hashtag
import app.kernel.value.ImageRecord
import app.kernel.value.Mention
import app.kernel.value.Report
import app.kernel.value.UserProfile
import app.kernel.value.VideoVersion
import app.kernel.value.VideoVersions
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersion2
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2
import uk.co.valroro.disciple.core.kernel.model.value.MediaType
import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import uk.co.valroro.disciple.core.repository.posts.model.entity.ImageLink
import uk.co.valroro.disciple.core.repository.posts.model.entity.Poll
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.disciple.core.repository.posts.model.entity.Question
import uk.co.valroro.disciple.core.repository.posts.model.entity.ShareLink
import uk.co.valroro.disciple.core.service.common.CommonImageVersionDto
import uk.co.valroro.disciple.core.service.common.CommonImageVersionsDto
import uk.co.valroro.disciple.core.service.posts.dto.ActionButtonDto
import uk.co.valroro.disciple.core.service.posts.dto.AuthorDto
import uk.co.valroro.disciple.core.service.posts.dto.ExternalLinkDto
import uk.co.valroro.disciple.core.service.posts.dto.HashtagDto
import uk.co.valroro.disciple.core.service.posts.dto.LinksDto
import uk.co.valroro.disciple.core.service.posts.dto.MentionDto
import uk.co.valroro.disciple.core.service.posts.dto.PollDto
import uk.co.valroro.disciple.core.service.posts.dto.PostDto
import uk.co.valroro.disciple.core.service.posts.dto.QuestionDto
import uk.co.valroro.disciple.core.service.posts.dto.ReportDto
import uk.co.valroro.disciple.core.service.posts.dto.ShareLinkDto
import uk.co.valroro.disciple.core.service.posts.dto.VideoDto
import uk.co.valroro.disciple.core.service.posts.dto.VideoVersionDto
import uk.co.valroro.disciple.core.service.posts.dto.VideoVersionsDto
import uk.co.valroro.disciple.core.service.posts.dto.WallGifDto

class PostsConverter {

    /**
     * Holding the functions here lets them be called as PostsConverter.toPost and passed as
     * references such as ::toImage without an instance.
     */
    companion object {

        /**
         * The Post constructor arguments are positional, so their order here must match the Post
         * declaration. highlightedComment is converted by calling toPost recursively. One argument
         * is always passed as null. mentions, hashtags and externalLinks fall back to emptyList
         * when absent. images, videos and gifs are mapped directly, so they must be present.
         */
        fun toPost(dto: PostDto): Post = Post(
            dto.id.toString(),
            dto.likesCount,
            dto.commentsCount,
            dto.shareLinksCount,
            dto.subscriberOnly,
            dto.liked,
            dto.sponsored,
            dto.exclusive,
            dto.publicUrl,
            dto.wall,
            dto.edited,
            GroupConverter.toGroup(dto.group),
            dto.actionButton?.let(::toActionButton),
            dto.highlightedComment?.let(::toPost),
            dto.links?.let(::toImageLink),
            dto.poll?.let(::toPoll),
            toAuthor(dto.author),
            dto.content,
            null,
            dto.publishedAt,
            dto.images.map(::toImage),
            dto.videos.map(::toVideo),
            dto.gifs.map(::toGifImage),
            MediaType.getByName(dto.mediaType),
            dto.aspectRatio,
            dto.mentions?.map(::toMention) ?: emptyList(),
            dto.hashtags?.map(::toHashtag) ?: emptyList(),
            dto.externalLinks?.map(::toExternalLink) ?: emptyList()
        )

        /**
         * A missing displayName becomes an empty string. A missing relationship is looked up as
         * "no_relation".
         */
        fun toAuthor(entry: AuthorDto) = UserProfile(
            entry.id.toString(),
            entry.displayName ?: "",
            Relationship.getByName(entry.relationship ?: "no_relation"),

            entry.acceptsFriendsRequests,
            entry.verified,
            entry.avatar?.let(::toImage)
        )

        /**
         * The nullable parameter lets the function be used with ?.let as well as called directly;
         * a null DTO yields a null Poll.
         */
        fun toPoll(dto: PollDto?): Poll? = dto?.let {
            Poll(
                it.id,
                it.endsAt,
                it.resultsHiddenUntilFinished,
                it.resultsHiddenUntilVoted,
                it.questions.map(::toQuestion)
            )
        }

        fun toQuestion(entry: QuestionDto) = Question(
            entry.id,
            entry.content,
            entry.voted,
            entry.votesCount
        )

        /**
         * The text, url, secret and productName fields are copied unchanged.
         */
        fun toActionButton(dto: ActionButtonDto?): ActionButton? = dto?.let {
            ActionButton(
                it.id,
                it.text,
                it.url,
                it.secret,
                it.productName
            )
        }

        /**
         * When the links have no image, the url is null and shareable defaults to false.
         */
        fun toImageLink(dto: LinksDto?): ImageLink? = dto?.let {
            ImageLink(
                it.image?.url,
                it.image?.shareable ?: false
            )
        }

        /**
         * The id is stringified. Each version keeps its map key, so a map with "small" and "large"
         * entries yields ImageVersions2 with the same two keys.
         */
        fun toImage(dto: CommonImageVersionsDto) =
            ImageFromApi(
                dto.id.toString(),
                ImageVersions2(
                    dto.versions.entries.associate(::toImageVersionEntry)
                )
            )

        /**
         * Missing strings become empty strings and missing sizes become 0. For example, a version
         * with width 640 and no height gives width 640 and height 0.
         */
        fun toImageVersionEntry(entry: Map.Entry<String, CommonImageVersionDto>) =
            entry.key to ImageVersion2(
                entry.value.baseUrl ?: "",
                entry.value.thumbnailUrl ?: "",
                entry.value.extension ?: "",
                entry.value.mimeType ?: "",
                entry.value.width ?: 0,
                entry.value.height ?: 0
            )

        /**
         * Gifs carry no id here, so each one gets the fixed id "0". Only the webp versions are
         * read.
         */
        fun toGifImage(dto: WallGifDto) =
            ImageFromApi(
                "0",
                ImageVersions2(
                    dto.webp.versions.entries.associate(::toImageVersionEntry)
                )
            )

        fun toVideo(entry: VideoDto) =
            ImageRecord(
                entry.id,
                toVideoVersions(entry.versions),
                entry.playlistUrl,
                entry.checkForAd,
                entry.thumbnailUrl
            )

        /**
         * Each quality converts on its own. A DTO with only highQuality gives low and medium as
         * null.
         */
        fun toVideoVersions(entry: VideoVersionsDto) = VideoVersions(
            entry.lowQuality?.let(::toVideoVersion),
            entry.mediumQuality?.let(::toVideoVersion),
            entry.highQuality?.let(::toVideoVersion)
        )

        fun toVideoVersion(entry: VideoVersionDto) = VideoVersion(
            entry.baseUrl,
            entry.thumbnailUrl,
            entry.width,
            entry.height
        )

        fun toMention(entry: MentionDto) = Mention(
            entry.userId,
            entry.indices
        )

        fun toHashtag(entry: HashtagDto) = Hashtag(
            entry.text,
            entry.indices
        )

        /**
         * Flattens the nested ogMetadata into ExternalLink beside the canonical URL. This requires
         * ogMetadata to be present.
         */
        fun toExternalLink(entry: ExternalLinkDto) = ExternalLink(
            entry.canonicalUrl,
            entry.ogMetadata.url,
            entry.ogMetadata.type,
            entry.ogMetadata.imageUrl,
            entry.ogMetadata.title,
            entry.ogMetadata.siteName,
            entry.ogMetadata.description
        )


        /**
         * Copies the report fields unchanged and in the same order.
         */
        fun toReport(entry: ReportDto) = Report(
                entry.id,
                entry.authorId,
                entry.reportableType,
                entry.reportableId,
                entry.reason
        )

        /**
         * Copies the url, postId and code unchanged.
         */
        fun toShareLink(entry: ShareLinkDto) = ShareLink(
            entry.url,
            entry.postId,
            entry.code
        )
    }
}
