/*
 * A serializable value holder for one notification's text, id, language and image string, with a
 * plain getter and setter for each field. Its fields mirror the JSON keys that
 * GetNotificationService reads.
 */
package com.selrelia.newsNotification;

import java.io.Serializable;

public class NotificationData implements Serializable {

    private String NotifyText;
    private String NotifyId;
    private String NotifyLang;

    private String NotifyImage;

    public String getNotifyText() {
        return NotifyText;
    }

    public String getNotifyLang() {
        return NotifyLang;
    }

    public void setNotifyLang(String notifyLang) {
        NotifyLang = notifyLang;
    }

    public void setNotifyText(String notifyText) {
        NotifyText = notifyText;
    }

    public String getNotifyId() {
        return NotifyId;
    }

    public void setNotifyId(String notifyId) {
        NotifyId = notifyId;
    }

    public String getNotifyImage() {
        return NotifyImage;
    }

    public void setNotifyImage(String notifyImage) {
        NotifyImage = notifyImage;
    }
}
