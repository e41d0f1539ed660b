package com.allanex.been;

import android.text.SpannableString;

import java.util.ArrayList;
import java.util.List;

/**
 * Balance and bonus amounts from the server; the *Gif texts and spannableString are filled in
 * locally for display.
 */
public class BonusVO {
    private String balance = "0";
    public float checkinbonus = 0f;
    public float videobonus = 0f;
    public float tapjoyBonus = 0f;
    public String inviteBonus = "";
    public String setInviterTip = "";
    public String points = "";
    public boolean canInvite = false;
    public boolean canSetInviter = false;
    public boolean isallowcheckin = false;
    public boolean isallowvideobonus = false;
    public List<OrderInfo> checkInOrder = new ArrayList<>();
    public List<OrderInfo> watchVideoOrder = new ArrayList<>();
    public String checkInBonusGif = "";
    public String videoBonusGif = "";
    public String inviteBonusGif = "";
    public transient SpannableString spannableString = new SpannableString("");

    public String getBalance() {
        return balance;
    }

    public String getInviteBonus() {
        return inviteBonus;
    }

    public String getSetInviterTip() {
        return setInviterTip;
    }
}
