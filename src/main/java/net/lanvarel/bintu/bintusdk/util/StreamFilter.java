/*
 * Holds optional stream-list filter criteria and flattens them into a map of query parameters
 * through getQuery.
 */
package net.lanvarel.bintu.bintusdk.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lanvarel.bintu.bintusdk.stream.State;

public class StreamFilter {

	public State state = null;
	public List<String> tags = new ArrayList<String>();

	public StreamFilter setState(State state) {
		this.state = state;
		return this;
	}

	public StreamFilter addTag(String tag) {
		this.tags.add(tag);
		return this;
	}

	public StreamFilter addTags(String[] tags) {
		for (String s : tags) {
			this.tags.add(s);
		}
		return this;
	}

	/**
	 * A null state adds no "state" entry. Tags get indexed keys in list order, so ["a","b"] gives
	 * tags[0]=a and tags[1]=b. An empty filter returns an empty map.
	 */
	public Map<String, String> getQuery() {
		Map<String, String> query = new HashMap<String, String>();
		if (state != null) {
			query.put(Constants.KEY_STATE, state.toString());
		}
		for (int i = 0; i < tags.size(); i++) {
			query.put(String.format(Constants.KEY_TAGS_ARRAY, i), tags.get(i));
		}
		return query;

	}
}
