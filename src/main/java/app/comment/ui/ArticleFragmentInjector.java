/*
 * Fills the injectable fields of an ArticleFragment for Dagger. The constructor, or the static
 * create factory, stores one parent injector and five providers. injectMembers first lets the
 * parent injector fill the WebViewFragment fields, then sets the article's own five fields from
 * the providers. Handing the parent the same instance compiles only because ArticleFragment
 * extends WebViewFragment, and the parent's fields are always set before the ones set here.
 */
package app.comment.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ArticleAssetService;
import uk.co.valroro.api.service.CreateLikeService;
import uk.co.valroro.api.service.DeleteLikeService;
import uk.co.valroro.api.service.PostLikeService;
import uk.co.valroro.fragment.ArticleFragment;
import uk.co.valroro.fragment.WebViewFragment;

import app.helpers.ResourceStrings;

public final class ArticleFragmentInjector implements MembersInjector<ArticleFragment> {

    public final Provider<ArticleAssetService> articleAssetServiceProvider;
    public final Provider<CreateLikeService> createLikeServiceProvider;
    public final Provider<DeleteLikeService> deleteLikeServiceProvider;
    public final Provider<PostLikeService> postLikeServiceProvider;
    /**
     * Despite its name, this provider supplies ResourceStrings, which injectMembers stores in
     * stringProvider.
     */
    public final Provider<ResourceStrings> likeStoreProvider;

    public final MembersInjector<WebViewFragment> parentInjector;

    public ArticleFragmentInjector(MembersInjector<WebViewFragment> parentInjector,
                                   Provider<ArticleAssetService> articleAssetServiceProvider,
                                   Provider<CreateLikeService> createLikeServiceProvider,
                                   Provider<DeleteLikeService> deleteLikeServiceProvider,
                                   Provider<PostLikeService> postLikeServiceProvider,
                                   Provider<ResourceStrings> likeStoreProvider) {

        this.parentInjector = parentInjector;
        this.articleAssetServiceProvider = articleAssetServiceProvider;
        this.createLikeServiceProvider = createLikeServiceProvider;
        this.deleteLikeServiceProvider = deleteLikeServiceProvider;
        this.postLikeServiceProvider = postLikeServiceProvider;
        this.likeStoreProvider = likeStoreProvider;
    }

    @Override
    public void injectMembers(ArticleFragment instance) {
        // A null instance fails fast with a NullPointerException before the parent injector or any
        // provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        parentInjector.injectMembers(instance);
        // Each call asks every provider once, so whether two fragments share a service or get
        // their own depends on how that provider is scoped.
        instance.articleAssetService = articleAssetServiceProvider.get();
        instance.createLikeService = createLikeServiceProvider.get();
        instance.deleteLikeService = deleteLikeServiceProvider.get();
        // PostLikeService goes into the field named accountLikeService.
        instance.accountLikeService = postLikeServiceProvider.get();
        instance.stringProvider = likeStoreProvider.get();
    }

    /**
     * Gives the same result as the constructor, with the arguments in exactly the same order.
     */
    public static MembersInjector<ArticleFragment> create(MembersInjector<WebViewFragment> parentInjector,
                                                          Provider<ArticleAssetService> articleAssetServiceProvider,
                                                          Provider<CreateLikeService> createLikeServiceProvider,
                                                          Provider<DeleteLikeService> deleteLikeServiceProvider,
                                                          Provider<PostLikeService> postLikeServiceProvider,
                                                          Provider<ResourceStrings> likeStoreProvider) {

        return new ArticleFragmentInjector(parentInjector, articleAssetServiceProvider, createLikeServiceProvider, deleteLikeServiceProvider, postLikeServiceProvider, likeStoreProvider);
    }
}
