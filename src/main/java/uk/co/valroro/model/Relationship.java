/*
 * Maps Gson relationship strings to constants. Each constant carries the string resource for the
 * action shown to the viewer, such as unfriending a friend or accepting an incoming request.
 */
package uk.co.valroro.model;

import com.google.gson.annotations.SerializedName;

import uk.co.valroro.omd.R;

public enum Relationship {
    /**
     * SELF stores 0 instead of an R.string resource id.
     */
    @SerializedName("self") SELF(0),
    @SerializedName("friend") FRIEND(R.string.user_unfriend),
    @SerializedName("outgoing_friend_request") OUTGOING_FRIEND_REQUEST(R.string.cancel_user_friend_request_sent),
    @SerializedName("incoming_friend_request") INCOMING_FRIEND_REQUEST(R.string.user_friend_request_accept),
    @SerializedName("no_relation") NO_RELATION(R.string.add_as_friend);

    public int relationshipActionStringRes;

    private Relationship(int relationshipActionStringRes) {
        this.relationshipActionStringRes = relationshipActionStringRes;
    }

    public int getRelationshipActionStringRes(){
        return relationshipActionStringRes;
    }
}
