/*
 * Converts comment-service DTOs into the app's comment models, and turns the app's create-comment
 * request into the DTO the service takes. The object holds no state, so every function can be
 * called on its own and in any order. toCommentModel and toReplyModel build a Comment by handing
 * each nested part to a smaller converter: author, sticker, images, videos, gifs, mentions,
 * hashtags and links. The page converters map each item and carry the service's meta.next cursor
 * along unchanged. Missing optional strings become "" and missing sizes become 0, so the models
 * never get nulls for these.
 */
package app.comments.mapper

import app.comment.dto.Comment
import app.comment.dto.CommentImage
import app.comment.dto.CommentsResponse
import app.comment.dto.CreateCommentRequest2
import app.comment.dto.RepliesResponse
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
import uk.co.valroro.disciple.core.service.comments.dto.CommentAuthorDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentExternalLinkDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentHashtagDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentImageVersionDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentImageVersionsDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentMentionDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentRepliesResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentVideoDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentVideoVersionDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentVideoVersionsDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentWallGifDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentsResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CreateCommentRequestDto
import uk.co.valroro.disciple.core.service.comments.dto.ReportCommentDto
import uk.co.valroro.disciple.core.service.comments.dto.StickerDto

object CommentMapper {
    /**
     * Uses only the webp versions of the gif. It always sets the literal id "0" instead of an id
     * from the DTO, so every mapped gif has the same id.
     */
    fun toGifModel(it: CommentWallGifDto): ImageFromApi {
        return ImageFromApi(
            "0",
            ImageVersions2(
                it.webp.versions.map { it: Map.Entry<String, CommentImageVersionDto> ->
                    toImageVersionEntry(
                        it
                    )
                }.toMap()
            )
        )
    }

    /**
     * The png and webp images are each null when the sticker lacks that format.
     */
    fun toStickerModel(entry: StickerDto): CommentImage {
        return CommentImage(
            entry.id,
            entry.png?.let { toImageModel(it) },
            entry.webp?.let { toImageModel(it) }
        )
    }

    /**
     * A null display name becomes "". A null relationship is looked up as "no_relation", so
     * Relationship.getByName always receives a name.
     */
    fun toAuthorModel(entry: CommentAuthorDto): UserProfile {
        return UserProfile(
            entry.id.toString(),
            entry.displayName ?: "",
            Relationship.getByName(entry.relationship ?: "no_relation"),
            entry.acceptsFriendsRequests,
            entry.verified,
            entry.avatar?.let { toImageModel(it) }
        )
    }

    /**
     * The keys of the versions map are kept as they are. Each value goes through
     * toImageVersionEntry, and the pairs are rebuilt into a map. Because the source is already a
     * map, no key can appear twice.
     */
    fun toImageModel(it: CommentImageVersionsDto): ImageFromApi {
        return ImageFromApi(
            it.id.toString(),
            ImageVersions2(
                it.versions.map { it: Map.Entry<String, CommentImageVersionDto> ->
                    toImageVersionEntry(it)
                }.toMap()
            )
        )
    }

    /**
     * Replaces each null field with a default: "" for strings and 0 for sizes. For example, a
     * version with width null and height 480 becomes an ImageVersion2 with width 0 and height 480.
     */
    fun toImageVersionEntry(entry: Map.Entry<String, CommentImageVersionDto>): Pair<String, ImageVersion2> {
        return Pair(
            entry.key,
            ImageVersion2(
                entry.value.baseUrl ?: "",
                entry.value.thumbnailUrl ?: "",
                entry.value.extension ?: "",
                entry.value.mimeType ?: "",
                entry.value.width ?: 0,
                entry.value.height ?: 0
            )
        )
    }


    /**
     * Copies the fields one for one by position. Reordering fields in either class without
     * updating this call would put values in the wrong slots.
     */
    fun toCreateRequest(entry: CreateCommentRequest2): CreateCommentRequestDto {
        return CreateCommentRequestDto(
            entry.content,
            entry.subscriberOnly,
            entry.images,
            entry.videos,
            entry.gif_ids,
            entry.gif_provider,
            entry.mediaType,
            entry.stickerId,
            entry.mentions,
            entry.externalLinkUrl
        )
    }

    fun toReportModel(entry: ReportCommentDto): Report {
        return Report(
            entry.id,
            entry.authorId,
            entry.reportableType,
            entry.reportableId,
            entry.reason
        )
    }

    /**
     * Every comment goes through toCommentModel, so comments on this page keep Comment's default
     * for isReply.
     */
    fun toCommentsPage(entry: CommentsResponseDto): CommentsResponse {
        return CommentsResponse(entry.comments.map { toCommentModel(it) }, entry.meta.next)
    }

    /**
     * The arguments are passed by position up to aspect ratio and links, so their order must match
     * Comment's constructor. Only edited is passed by name. isReply is left at its default.
     */
    fun toCommentModel(entry: CommentDto): Comment {
        return Comment(
            entry.id.toString(),
            entry.sticker?.let { toStickerModel(it) },
            entry.repliesCount,
            toAuthorModel(entry.author),
            entry.content,
            entry.publishedAt,
            entry.liked,
            entry.likesCount,
            entry.images.map { toImageModel(it) },
            entry.videos.map { toVideoModel(it) },
            entry.gifs.map { toGifModel(it) },
            MediaType.getByName(entry.mediaType),
            entry.aspectRatio,
            entry.mentions.map { toMentionModel(it) },
            entry.hashtags.map { toHashtagModel(it) },
            entry.externalLinks.map { toExternalLinkModel(it) },
            edited = entry.edited
        )
    }

    /**
     * The parent comment's id comes from the caller, not from the DTO.
     */
    fun toRepliesResponse(entry: CommentRepliesResponseDto, ownerCommentId: String): RepliesResponse {
        return RepliesResponse(
            entry.replies.map {
                // ownerCommentId is set after each reply is built, so every reply on the page
                // points back to the given parent comment.
                toReplyModel(it).apply {
                    this.ownerCommentId = ownerCommentId
                }
            },
            entry.meta.next
        )
    }

    /**
     * Builds the same fields as toCommentModel but also sets isReply = true. A change to one of
     * these two builders likely needs the same change in the other.
     */
    fun toReplyModel(entry: CommentDto): Comment {
        return Comment(
            entry.id.toString(),
            entry.sticker?.let { toStickerModel(it) },
            entry.repliesCount,
            toAuthorModel(entry.author),
            entry.content,
            entry.publishedAt,
            entry.liked,
            entry.likesCount,
            entry.images.map { toImageModel(it) },
            entry.videos.map { toVideoModel(it) },
            entry.gifs.map { toGifModel(it) },
            MediaType.getByName(entry.mediaType),
            entry.aspectRatio,
            entry.mentions.map { toMentionModel(it) },
            entry.hashtags.map { toHashtagModel(it) },
            entry.externalLinks.map { toExternalLinkModel(it) },
            isReply = true,
            edited = entry.edited
        )
    }


    fun toVideoModel(entry: CommentVideoDto): ImageRecord {
        return ImageRecord(
            entry.id,
            toVideoVersionsModel(entry.versions),
            entry.playlistUrl,
            entry.checkForAd,
            entry.thumbnailUrl
        )
    }

    /**
     * Each quality level is mapped through a converter that accepts null. If a quality is missing,
     * that slot in VideoVersions is null.
     */
    fun toVideoVersionsModel(entry: CommentVideoVersionsDto): VideoVersions {
        return VideoVersions(
            toVideoVersionModel(entry.lowQuality),
            toVideoVersionModel(entry.mediumQuality),
            toVideoVersionModel(entry.highQuality)
        )
    }

    /**
     * Returns null when the DTO is null. Otherwise it copies the URLs and size unchanged, without
     * applying any defaults.
     */
    fun toVideoVersionModel(dto: CommentVideoVersionDto?): VideoVersion? {
        return dto?.let {
            VideoVersion(it.baseUrl, it.thumbnailUrl, it.width, it.height)
        }
    }

    /**
     * The indices are copied as they are, so they keep whatever positions in the content the
     * service reported.
     */
    fun toMentionModel(entry: CommentMentionDto): Mention {
        return Mention(
            entry.userId,
            entry.indices
        )
    }

    fun toHashtagModel(entry: CommentHashtagDto): Hashtag {
        return Hashtag(
            entry.text,
            entry.indices
        )
    }

    /**
     * Flattens the nested ogMetadata into ExternalLink's fields, in order after the canonical URL.
     * ogMetadata is read without a null check.
     */
    fun toExternalLinkModel(entry: CommentExternalLinkDto): ExternalLink {
        return ExternalLink(
            entry.canonicalUrl,
            entry.ogMetadata.url,
            entry.ogMetadata.type,
            entry.ogMetadata.imageUrl,
            entry.ogMetadata.title,
            entry.ogMetadata.siteName,
            entry.ogMetadata.description
        )
    }
}
