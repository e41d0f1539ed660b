/*
 * Holds one conference participant: conference state, nickname, XMPP account and server,
 * conference id and a state sequence string, all set through constructors or plain setters.
 * toJSONObject exports only the state and the nickname, and toString leaves out the conference id,
 * the sequence and the numeric id, so neither form round-trips the whole object.
 */
package com.allanex.been;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfParticipator {

    public static final String CLASSNAME = "confparticipator";
    private String confid;
    private String stateseq;
    private String nikeName;
    private String xmppAccount;
    private String xmppServer;
    private int confState;

    /**
     * No constructor assigns this, so it stays 0 until setId is called.
     */
    private int id;

    public ConfParticipator(int confState, String nikeName, String xmppAccount, String xmppServer, String confid,
            String stateseq) {
        super();
        this.confState = confState;
        this.nikeName = nikeName;
        this.xmppAccount = xmppAccount;
        this.xmppServer = xmppServer;
        this.confid = confid;
        this.stateseq = stateseq;
    }

    /**
     * Leaves confid and stateseq null.
     */
    public ConfParticipator(int confState, String nikeName, String xmppAccount, String xmppServer) {
        super();
        this.confState = confState;
        this.nikeName = nikeName;
        this.xmppAccount = xmppAccount;
        this.xmppServer = xmppServer;
    }

    /**
     * Leaves every string null and both ints 0.
     */
    public ConfParticipator() {
        super();
    }

    public int getConfState() {
        return confState;
    }

    public String getConfid() {
        return confid;
    }

    public int getId() {
        return id;
    }

    public String getNikeName() {
        return nikeName;
    }

    public String getStateseq() {
        return stateseq;
    }

    public String getXmppAccount() {
        return xmppAccount;
    }

    public String getXmppServer() {
        return xmppServer;
    }

    public void setConfState(int confState) {
        this.confState = confState;
    }

    public void setConfid(String confid) {
        this.confid = confid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public void setStateseq(String stateseq) {
        this.stateseq = stateseq;
    }

    public void setXmppAccount(String xmppAccount) {
        this.xmppAccount = xmppAccount;
    }

    public void setXmppServer(String xmppServer) {
        this.xmppServer = xmppServer;
    }

    public JSONObject toJSONObject() {
        JSONObject jsonobj;
        try {
            jsonobj = new JSONObject();
            // Only these two keys are written; with org.json, putting a null nikeName removes the
            // NICK_NAME key instead of storing a null entry.
            jsonobj.put("CONF_STATE", confState);
            jsonobj.put("NICK_NAME", nikeName);
            return jsonobj;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public String toString() {
        return "ConfParticipator [confState=" + confState + ", nikeName=" + nikeName + ", xmppAccount=" + xmppAccount
                + ", xmppServer=" + xmppServer + "]";
    }

}
