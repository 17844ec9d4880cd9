package uk.co.valroro.api.service;

import u.a;
import u.o.b;
import u.o.c;

import uk.co.valroro.model.Post;

/**
 * Every Post passed to onNext is pushed to subscribers of asObservable.
 */
public class PostChangeSubject {
	public c<Post, Post> subject = b.f();

	public a<Post> asObservable() {
		return subject.b();
	}

	public void onNext(Post post) {
		subject.onNext(post);
	}
}
