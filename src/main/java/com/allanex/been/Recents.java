/*
 * Holds one communication record: destination number and country, direction, duration, delivery
 * and call status, own and peer identities, type, timestamp, text, media file and ten reserved
 * strings. The copy constructor fills every field except id from a Messages instance. CLASSNAME
 * and the thirteen FIELD_ constants are string keys, one for each non-reserved field; the reserved
 * fields have no keys.
 */
package com.allanex.been;

public class Recents {
	public final static String CLASSNAME = "recents";
	
	public final static String FIELD_ID = "id";
	public final static String FIELD_DESTNUM = "destnum";
	public final static String FIELD_DESTCOUNTRY = "dest_country";
	public final static String FIELD_DIRECTION = "direction";
	public final static String FIELD_DURATION = "duration";
	public final static String FIELD_DELIVERSTATE = "deliver_state";
	/**
	 * Unlike every other key this one is capitalized, so keep the exact spelling wherever it is
	 * matched.
	 */
	public final static String FIELD_MYSELF = "Myself";
	public final static String FIELD_PEER = "peer";
	public final static String FIELD_TYPE = "type";
	public final static String FIELD_TIMESTAMP = "timestamp";
	public final static String FIELD_MESSAGE = "message";
	public final static String FIELD_CALLSTATUS = "call_status";
	public final static String FIELD_MEDIAFILE = "media_file";
	
	/**
	 * Neither constructor assigns this; it stays 0 until setId is called.
	 */
	private int id;
	private String destNum;
	private String destCountry;
	private String direction;
	/**
	 * Copied from Messages.getDuration as a long with no conversion, like timestamp.
	 */
	private long duration;
	private String deliverState;
	private String myself;
	private String peer;
	private String type;
	private long timestamp;
	private String message;
	private String callStatus;
	private String mediaFile;
	/**
	 * The ten reserved strings have no key constants; the copy constructor passes each one through
	 * unchanged.
	 */
	private String reserved1;
	private String reserved2;
	private String reserved3;
	private String reserved4;
	private String reserved5;
	private String reserved6;
	private String reserved7;
	private String reserved8;
	private String reserved9;
	private String reserved10;
	
	/**
	 * Leaves every string null and id, duration and timestamp at 0.
	 */
	public Recents(){
		
	}
	
	
	/**
	 * Copies through the setters, so any logic later added to a setter applies here as well. A
	 * null msg throws on the first getter call. The id is not copied, so the new entry starts with
	 * id 0 whatever the source holds.
	 */
	public Recents(Messages msg) {
		super();
		
		this.setCallStatus(msg.getCallStatus());
		this.setDeliverState(msg.getDeliverState());
		this.setDestCountry(msg.getDestCountry());
		this.setDestNum(msg.getDestNum());
		this.setDirection(msg.getDirection());
		this.setDuration(msg.getDuration());
		this.setMediaFile(msg.getMediaFile());
		this.setMyself(msg.getMyself());
		this.setPeer(msg.getPeer());
		this.setTimestamp(msg.getTimestamp());
		this.setType(msg.getType());
		this.setMessage(msg.getMessage());
		this.setReserved1(msg.getReserved1());
		this.setReserved2(msg.getReserved2());
		this.setReserved3(msg.getReserved3());
		this.setReserved4(msg.getReserved4());
		this.setReserved5(msg.getReserved5());
		this.setReserved6(msg.getReserved6());
		this.setReserved7(msg.getReserved7());
		this.setReserved8(msg.getReserved8());
		this.setReserved9(msg.getReserved9());
		this.setReserved10(msg.getReserved10());
		
	}


	/**
	 * The getters return the stored field directly, with no defaults or conversion, so fields that
	 * were never set come back as null or 0.
	 */
	public String getCallStatus() {
		return callStatus;
	}

	public String getDeliverState() {
		return deliverState;
	}

	public String getDestCountry() {
		return destCountry;
	}

	public String getDestNum() {
		return destNum;
	}

	public String getDirection() {
		return direction;
	}

	public long getDuration() {
		return duration;
	}

	public int getId() {
		return id;
	}

	public String getMediaFile() {
		return mediaFile;
	}

	public String getMessage() {
		return message;
	}

	public String getMyself() {
		return myself;
	}
	
	public String getPeer() {
		return peer;
	}

	public String getReserved1() {
		return reserved1;
	}

	public String getReserved10() {
		return reserved10;
	}

	public String getReserved2() {
		return reserved2;
	}

	public String getReserved3() {
		return reserved3;
	}

	public String getReserved4() {
		return reserved4;
	}

	public String getReserved5() {
		return reserved5;
	}

	public String getReserved6() {
		return reserved6;
	}

	public String getReserved7() {
		return reserved7;
	}

	public String getReserved8() {
		return reserved8;
	}

	public String getReserved9() {
		return reserved9;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getType() {
		return type;
	}

	/**
	 * The setters store the argument as is, null included, with no trimming or validation.
	 */
	public void setCallStatus(String callStatus) {
		this.callStatus = callStatus;
	}

	public void setDeliverState(String deliverState) {
		this.deliverState = deliverState;
	}

	public void setDestCountry(String destCountry) {
		this.destCountry = destCountry;
	}

	public void setDestNum(String destNum) {
		this.destNum = destNum;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMediaFile(String mediaFile) {
		this.mediaFile = mediaFile;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMyself(String myself) {
		this.myself = myself;
	}

	public void setPeer(String peer) {
		this.peer = peer;
	}

	public void setReserved1(String reserved1) {
		this.reserved1 = reserved1;
	}

	public void setReserved10(String reserved10) {
		this.reserved10 = reserved10;
	}

	public void setReserved2(String reserved2) {
		this.reserved2 = reserved2;
	}

	public void setReserved3(String reserved3) {
		this.reserved3 = reserved3;
	}

	public void setReserved4(String reserved4) {
		this.reserved4 = reserved4;
	}

	public void setReserved5(String reserved5) {
		this.reserved5 = reserved5;
	}

	public void setReserved6(String reserved6) {
		this.reserved6 = reserved6;
	}

	public void setReserved7(String reserved7) {
		this.reserved7 = reserved7;
	}

	public void setReserved8(String reserved8) {
		this.reserved8 = reserved8;
	}

	public void setReserved9(String reserved9) {
		this.reserved9 = reserved9;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setType(String type) {
		this.type = type;
	}
}
