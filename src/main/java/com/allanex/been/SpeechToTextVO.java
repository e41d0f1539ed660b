package com.allanex.been;

/**
 * The transcript of a voice message at url; speechStatus 0 means it was transcribed, 1 that the
 * request failed.
 */
public class SpeechToTextVO {
    public String url = "";
    public String text = "";
    private int speechStatus = 0;

    public int getSpeechStatus() {
        return speechStatus;
    }

    public void setSpeechStatus(int speechStatus) {
        this.speechStatus = speechStatus;
    }

    /** Sets the audio address, which is url. */
    public void setAudioURL(String url) {
        this.url = url;
    }
}
