/*
 * Broadcasts changed posts: onNext pushes a post to every current subscriber of asObservable. A
 * PublishSubject does not replay, so a subscriber sees only the posts sent after it subscribes.
 */
package uk.co.valroro.api.service;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

import uk.co.valroro.model.Post;

public class PostChangeSubject {
	public Subject<Post, Post> subject = PublishSubject.create();

	public Observable<Post> asObservable() {
		// Exposes only the observable side, so subscribers cannot emit into the subject.
		return subject.asObservable();
	}

	public void onNext(Post post) {
		subject.onNext(post);
	}
}
