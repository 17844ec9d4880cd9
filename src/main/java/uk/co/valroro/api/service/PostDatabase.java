/*
 * A post cache keyed by post id that reuses ModelDatabase's storage and also holds an injected
 * discipleApi.
 */
package uk.co.valroro.api.service;

import java.util.List;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Post;

public class PostDatabase extends ModelDatabase<Post, List<Post>> {
	public DiscipleApi discipleApi;
}
