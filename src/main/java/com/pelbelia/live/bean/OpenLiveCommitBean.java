/*
 * Collects what the open-room screen sends. Title and notice are TextField objects that switch
 * between a stored string and a live EditText. Binding a field pushes its text into the view, and
 * rebinding or binding null first copies the view's current text back, so the text outlives the
 * view. release binds both to null, which keeps the last typed text and drops the EditText
 * references.
 */
package com.pelbelia.live.bean;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * What OpenLiveActivity sends to open or change a room; title and notice follow their edit fields.
 */
public class OpenLiveCommitBean {
    private final TextField title = new TextField();
    private final TextField notice = new TextField();
    private String roomBgId;
    private String roomBg;
    private String conver;
    private int mikeform;
    private int isHide;
    private int liveType;

    public TextField getTitle() {
        return title;
    }

    public TextField getNotice() {
        return notice;
    }

    public String getRoomBgId() {
        return roomBgId;
    }

    public void setRoomBgId(String roomBgId) {
        this.roomBgId = roomBgId;
    }

    public String getRoomBg() {
        return roomBg;
    }

    public void setRoomBg(String roomBg) {
        this.roomBg = roomBg;
    }

    public String getConver() {
        return conver;
    }

    public void setConver(String conver) {
        this.conver = conver;
    }

    public int getMikeform() {
        return mikeform;
    }

    public void setMikeform(int mikeform) {
        this.mikeform = mikeform;
    }

    public int getIs_hide() {
        return isHide;
    }

    public void setIs_hide(int isHide) {
        this.isHide = isHide;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    /**
     * True only for text with at least one non-whitespace character: null, "" and "   " all give
     * false. The first isEmpty check guards trim against null.
     */
    public boolean fieldNotEmpty(String value) {
        return !TextUtils.isEmpty(value) && !TextUtils.isEmpty(value.trim());
    }

    /** Lets go of the edit fields. */
    public void release() {
        title.bind(null);
        notice.bind(null);
    }

    /** A text that lives in an edit field once bound to it. */
    public static class TextField {
        private EditText editText;
        /**
         * Starts empty and is never null: setData maps null to "", and bind stores
         * getText().toString().
         */
        private String data = "";

        public void bind(EditText editText) {
            // Before switching views, saves what the old view shows so typed text is not lost.
            // Binding the same EditText again just copies its text back into itself.
            if (this.editText != null) {
                data = this.editText.getText().toString();
            }
            this.editText = editText;
            if (editText != null) {
                // Replaces whatever the new view showed with the saved text.
                editText.setText(data);
            }
        }

        public void setData(String data) {
            // Updates the stored text and, when bound, the view, so the two agree.
            this.data = data == null ? "" : data;
            if (editText != null) {
                editText.setText(this.data);
            }
        }

        @Override
        public String toString() {
            // While bound, the view's text wins, because data is refreshed only on bind or
            // setData.
            return editText != null ? editText.getText().toString() : data;
        }
    }
}
