/*
 * Converts posts between the core repository entity and this UI-side model, and gives screens
 * counters, flags and derived checks. fromCore copies scalar fields and maps nested objects
 * through their own fromCore helpers. It also converts the highlighted comment with the same
 * method and rebuilds each media, mention, hashtag and link list one element at a time; toCore
 * does the same mapping in reverse. Identity is the numeric id alone, used by both equals and
 * hashCode. Posts with the same id therefore collapse in sets and maps even when their contents
 * differ.
 */
package uk.co.valroro.model;

import android.content.Context;
import android.text.TextUtils;

import app.kernel.value.ImageRecord;
import app.helpers.RelativeTimeFormatter;

import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.DigitalDocumentBuilder;
import com.google.firebase.appindexing.builders.IndexableBuilder;
import com.google.firebase.appindexing.builders.Indexables;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subjects.PublishSubject;

import org.joda.time.DateTime;

import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi;
import uk.co.valroro.disciple.core.kernel.model.value.MediaType;
import uk.co.valroro.disciple.core.kernel.span.DiscipleSpannableString;

public class Post extends UserContent implements WithId {

    public int likesCount;

    public int commentsCount;

    public int shareLinksCount;

    public boolean subscriberOnly;

    public boolean liked;

    public boolean sponsored;

    public boolean exclusive;

    public String publicUrl;

    public String wall;

    /**
     * Cache filled lazily by getTimeAgo; it stays null until the first call, because fromCore
     * never sets it.
     */
    public String timeAgo;

    public Group group;

    public ActionButton actionButton;

    /**
     * A comment is itself modelled as a Post, so this nested post goes through the same
     * conversions.
     */
    public Post highlightedComment;

    public Link links;

    public Poll poll;

    /**
     * Boxed so it can be null; fromCore never assigns it, so a post built there sends null for
     * edited back through toCore.
     */
    public Boolean edited;

    /**
     * Returns null for null input, which lets nested lookups such as the highlighted comment pass
     * straight through. The core id is a string parsed with Long.parseLong, so a non-numeric id
     * throws NumberFormatException.
     */
    public static Post fromCore(uk.co.valroro.disciple.core.repository.posts.model.entity.Post post) {
        if(post == null) {
            return null;
        }

        Post newPost = new Post();

        newPost.likesCount = post.getLikesCount();
        newPost.commentsCount = post.getCommentsCount();
        newPost.shareLinksCount = post.getShareLinksCount();
        newPost.subscriberOnly = post.getSubscriberOnly();
        newPost.liked = post.getLiked();
        newPost.sponsored = post.getSponsored();
        newPost.exclusive = post.getExclusive();
        newPost.publicUrl = post.getPublicUrl();
        newPost.wall = post.getWall();

        newPost.group = Group.Companion.fromCore(post.getGroup());
        newPost.actionButton = ActionButton.Companion.fromCore(post.getActionButton());
        // Recursive: each highlighted comment is converted by this same method, and the chain
        // stops where the core returns null.
        newPost.highlightedComment = Post.fromCore(post.getHighlightedComment());

        newPost.links = Link.fromCore(post.getImageLink());
        newPost.poll = Poll.Companion.fromCore(post.getPoll());

        newPost.id = Long.parseLong(post.getId());
        newPost.author = User.fromCore(post.getAuthor());
        newPost.content = post.getContent();
        newPost.publishedAt = post.getPublishedAt();

        List<PostImage> images = new ArrayList<>();
        for(ImageFromApi imageFromApi: post.getImages()) {
            images.add(PostImage.Companion.fromCore(imageFromApi));
        }
        newPost.images = images;

        List<PostVideo> videos = new ArrayList<>();
        for(ImageRecord imageRecord: post.getVideos()) {
            videos.add(PostVideo.Companion.fromCore(imageRecord));
        }
        newPost.videos = videos;

        List<WallGif> gifs = new ArrayList<>();
        for(ImageFromApi imageFromApi: post.getGifs()) {
            gifs.add(WallGif.Companion.fromCore(imageFromApi));
        }
        newPost.gifs = gifs;

        // The media type is kept as its string value; toCore turns it back with
        // MediaType.Companion.getByName.
        newPost.mediaType = post.getMediaType().getValue();

        List<Mention> mentions = new ArrayList<>();
        for(app.kernel.value.Mention mention: post.getMentions()) {
            mentions.add(Mention.Companion.fromCore(mention));
        }
        newPost.setMentions(mentions);

        List<Hashtag> hashtags = new ArrayList<>();
        for(app.kernel.value.Hashtag hashtag: post.getHashtags()) {
            hashtags.add(Hashtag.Companion.fromCore(hashtag));
        }
        newPost.setHashtags(hashtags);

        List<ExternalLink> externalLinks = new ArrayList<>();
        for(app.kernel.value.ExternalLink externalLink: post.getExternalLinks()) {
            externalLinks.add(ExternalLink.Companion.fromCore(externalLink));
        }
        newPost.setExternalLinks(externalLinks);

        return newPost;
    }

    /**
     * Changes the counter in place by one with no range check; a removeComment at zero gives -1,
     * which hasComments still reports as having comments.
     */
    public void addComment() {
        ++commentsCount;
    }

    public void sharePost() {
        ++shareLinksCount;
    }

    /**
     * Compares only id, matching hashCode; likes, comments and the other fields are ignored, so an
     * updated copy equals its older version.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Post)) return false;

        Post post = (Post) o;

        return id == post.id;

    }

    public ActionButton getActionButton() {
        return actionButton;
    }

    /**
     * Returns a fixed placeholder instead of null when no author is set, so callers can display
     * the result directly.
     */
    public CharSequence getAuthorName() {
        return author == null ? "<no author>" : author.getDisplayName();
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public Group getGroup() {
        return group;
    }

    public Post getHighlightedComment() {
        return highlightedComment;
    }

    /**
     * Builds an App Indexing note document. The URL is host + "/posts/" + id, so host X and id 42
     * give X/posts/42. The name joins wall and id with no separator, so wall "artist" and id 42
     * give "artist42". The text is the raw content.
     */
    public Indexable getIndexable(String host) {
        final String url = host + "/posts/" + this.id;
        IndexableBuilder builder = Indexables.noteDigitalDocumentBuilder();
        builder.setName(this.wall + this.id);
        ((DigitalDocumentBuilder) builder).setUrl(url);
        return ((DigitalDocumentBuilder) builder).setText(content).build();
    }

    public int getLikesCount() {
        return likesCount;
    }

    public boolean getLinkIsShareable() {
        return links != null && links.isShareable();
    }

    public String getLinkUrl() {
        return links != null ? links.getUrl() : null;
    }

    public Poll getPoll() {
        return poll;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    @Override
    public DateTime getPublishedAt() {
        return publishedAt;
    }

    public int getShareLinksCount() {
        return shareLinksCount;
    }

    /**
     * Formats the published time once and caches it in timeAgo. Later calls return the cached
     * text, so the text does not move forward as time passes, and the Context of the first call
     * decides the wording.
     */
    public CharSequence getTimeAgo(Context context) {

        if(timeAgo == null)
        {
            timeAgo = RelativeTimeFormatter.formatRelative(context, getPublishedAt());
        }

        return timeAgo;
    }

    public String getWallType() {
        return wall;
    }

    public boolean hasActionButton() {
        return actionButton != null && actionButton.getUrl() != null;
    }

    public boolean hasComments() {
        return commentsCount != 0;
    }

    /**
     * Unlike getLinkUrl, this treats an empty URL string as having no link.
     */
    public boolean hasLinkWithUrl() {
        return links != null && links.getUrl() != null && !links.getUrl().isEmpty();
    }

    public boolean hasPoll() {
        return poll != null;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high and low halves: id 4294967298
        // (0x100000002) has low half 2 and high half 1, giving 3.
        return (int) (id ^ (id >>> 32));
    }

    public boolean isExclusive() {
        return exclusive;
    }

    public boolean isLiked() {return liked;}

    /**
     * True only when the post is neither exclusive nor subscriber-only, has no poll, and has a
     * public URL; TextUtils.isEmpty rejects both null and "".
     */
    public boolean isShareable() {
        return !isExclusive() && !isSubscriberOnly() && !hasPoll() && !TextUtils.isEmpty(getPublicUrl());
    }

    public boolean isSponsored() {
        return sponsored;
    }

    public boolean isSubscriberOnly() {
        return subscriberOnly;
    }

    public void removeComment() {
        --commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public void setShareLinksCount(int shareLinksCount) {
        this.shareLinksCount = shareLinksCount;
    }

    public void setSponsored(boolean sponsored) {
        this.sponsored = sponsored;
    }

    @Override
    public String toString() {
        return "Post{" +
                "id=" + id +
                "likesCount=" + likesCount +
                ", commentsCount=" + commentsCount +
                ", shareLinksCount=" + shareLinksCount +
                ", subscriberOnly=" + subscriberOnly +
                ", liked=" + liked +
                ", sponsored=" + sponsored +
                ", exclusive=" + exclusive +
                ", publicUrl='" + publicUrl + '\'' +
                ", wall='" + wall + '\'' +
                ", timeAgo='" + timeAgo + '\'' +
                ", group=" + group +
                ", actionButton=" + actionButton +
                ", highlightedComment=" + highlightedComment +
                ", links=" + links +
                ", poll=" + poll +
                '}';
    }

    /**
     * Rebuilds the core entity. Nullable nested objects map to null, and the content is passed
     * twice: as raw text, and as a DiscipleSpannableString built from it with the converted
     * mentions and hashtags. Each call creates three new PublishSubject instances, so the returned
     * entity shares none with earlier results.
     */
    public uk.co.valroro.disciple.core.repository.posts.model.entity.Post toCore()
    {
        List<ImageFromApi> images = new ArrayList<>();
        // images, videos, gifs and externalLinks are iterated directly, so each must be non-null
        // before this method runs or the for-each throws NullPointerException.
        for(PostImage postImage: this.images) {
            images.add(postImage.toCore());
        }

        List<ImageRecord> videos = new ArrayList<>();
        for(PostVideo postVideo: this.videos) {
            videos.add(postVideo.toCore());
        }

        List<ImageFromApi> gifs = new ArrayList<>();
        for(WallGif gif: this.gifs) {
            gifs.add(gif.toCore());
        }

        List<app.kernel.value.Mention> mentions = new ArrayList<>();
        for(Mention mention: getMentions()) {
            mentions.add(mention.toCore());
        }

        List<app.kernel.value.Hashtag> hashtags = new ArrayList<>();
        for(Hashtag hashtag: getHashtags()) {
            hashtags.add(hashtag.toCore());
        }

        List<app.kernel.value.ExternalLink> externalLinks = new ArrayList<>();
        for(ExternalLink externalLink: this.externalLinks) {
            externalLinks.add(externalLink.toCore());
        }

        return new uk.co.valroro.disciple.core.repository.posts.model.entity.Post(
                Long.toString(this.id),
                this.likesCount,
                this.commentsCount,
                this.shareLinksCount,
                this.subscriberOnly,
                this.liked,
                this.sponsored,
                this.exclusive,
                this.publicUrl,
                this.wall,
                this.edited,
                this.group != null ? this.group.toCore() : null,
                this.actionButton != null ? this.actionButton.toCore() : null,
                this.highlightedComment != null ? this.highlightedComment.toCore() : null,
                this.links != null ? this.links.toCore() : null,
                this.poll != null ? this.poll.toCore() : null,
                this.author != null ? this.author.toCore(): null,
                this.content,
                new DiscipleSpannableString(this.content, mentions, hashtags),
                this.publishedAt,
                images,
                videos,
                gifs,
                MediaType.Companion.getByName(this.mediaType),
                this.getAspectRatio(),
                mentions,
                hashtags,
                externalLinks,
                PublishSubject.create(),
                PublishSubject.create(),
                PublishSubject.create(),
                false
        );
    }
}
