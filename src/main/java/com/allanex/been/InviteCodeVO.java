package com.allanex.been;

/**
 * The account's invite code and rules; canSetInviter is true while no inviter is set yet.
 */
public class InviteCodeVO {
    public String inviteCode = "";
    public String inviteRules = "";
    public String inviteRulesShort = "";
    public String tip = "";
    public boolean canSetInviter = false;
    private String inviteBonus = "";
    private String setInviterTip = "";

    public String getInviteBonus() {
        return inviteBonus;
    }

    public String getSetInviterTip() {
        return setInviterTip;
    }
}
