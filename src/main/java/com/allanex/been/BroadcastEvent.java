/*
 * Wraps one string tag that cannot change after construction, and lists the known tag values as
 * public constants. The class does not override equals, so events with the same tag are not equal
 * as objects; only the strings returned by getTag() can be compared.
 */
package com.allanex.been;

public class BroadcastEvent {
	/**
	 * Most constants hold their own field name, but allowCheckIn, disallowCheckIn and videostate
	 * hold different text ("allowcheckin", "disallowcheckin", "videostatechange"), so match on the
	 * value, not on the field name.
	 */
	public final static String checkedin = "checkedin";
	public final static String file_receiver = "file_receiver";
	public final static String rightFragment_init = "rightFragment_init";
	public final static String centerFragment_showCall = "centerFragment_showCall";
	public final static String centerFragment_showMessage = "centerFragment_showMessage";
	public final static String centerFragment_drawBackground = "centerFragment_drawBackground";
	public final static String msg_receiver = "msg_receiver";
	public final static String conf_msg_receiver = "conf_msg_receiver";
	public final static String conf_joinorleft_msg_receiver = "conf_joinorleft_msg_receiver";
	public final static String newFriendJoined = "newFriendJoined";
	public final static String allowCheckIn = "allowcheckin";
	public final static String disallowCheckIn = "disallowcheckin";
	public final static String msg_state_update = "msg_state_update";
	public final static String videostate = "videostatechange";
	public final static String bonusforsetphone_state_update = "bonusforsetphone_state_update";
	public final static String synContact = "synContact";
	public final static String balance_change = "balance_change";
    public final static String userHasChanged = "userHasChanged";


	private final String tag;

	public BroadcastEvent(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}
}
