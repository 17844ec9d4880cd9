/*
 * Collects stream tags and serialises them as a JSON body of the form {"tags": [...]}. The title,
 * description and user-id setters keep one tag per prefix ("title:", "description:", "user_id:")
 * by dropping an existing one before appending the new value. addTag and addTags append without
 * checks, duplicates included.
 */
package net.lanvarel.bintu.bintusdk.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamBuilder {

	public List<String> tags = new ArrayList<String>();

	public StreamBuilder addTag(String tag) {
		this.tags.add(tag);
		return this;
	}

	public StreamBuilder addTags(String[] tags) {
		for (String tag : tags) {
			this.tags.add(tag);
		}
		return this;
	}

	/**
	 * The loop keeps the index of the last tag with the prefix, and remove(Object) deletes the
	 * first element equal to that tag. The new tag always goes to the end, so
	 * ["description:a","x"] becomes ["x","description:b"].
	 */
	public StreamBuilder setDescriptionTag(String description) {
		int index = -1;
		for (int i = 0; i < tags.size(); i++) {
			if (tags.get(i).startsWith("description:")) {
				index = i;
			}
		}
		if (index > -1) {
			tags.remove(tags.get(index));
		}
		String tag = "description:" + description;
		this.tags.add(tag);
		return this;
	}

	public StreamBuilder setTitleTag(String title) {
		int index = -1;
		for (int i = 0; i < tags.size(); i++) {
			if (tags.get(i).startsWith("title:")) {
				index = i;
			}
		}
		if (index > -1) {
			tags.remove(tags.get(index));
		}
		String tag = "title:" + title;
		this.tags.add(tag);
		return this;
	}

	public StreamBuilder setUserIDTag(String userID) {
		int index = -1;
		for (int i = 0; i < tags.size(); i++) {
			if (tags.get(i).startsWith("user_id:")) {
				index = i;
			}
		}
		if (index > -1) {
			tags.remove(tags.get(index));
		}
		String tag = "user_id:" + userID;
		this.tags.add(tag);
		return this;
	}

	/**
	 * A JSONException is caught and printed, so a failure returns a body that may lack the "tags"
	 * key instead of throwing.
	 */
	public JSONObject toJSON() {
		JSONObject body = new JSONObject();
		try {
			JSONArray jsonArray = new JSONArray();
			for (String tag : tags) {
				jsonArray.put(tag);
			}
			body.put(Constants.KEY_TAGS, jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}

}
