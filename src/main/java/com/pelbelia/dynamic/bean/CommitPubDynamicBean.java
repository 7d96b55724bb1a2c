/*
 * Media fields start as "" or an empty list, and their setters turn null into those, so the type
 * checks never meet null. The content and media setters, and setting the listener, call
 * notifyChange, which tells the DataListner whether observerCondition holds. createMap and
 * setResouces walk the media in the same order, so URLs that come back in map order land on the
 * files they came from.
 */
package com.pelbelia.dynamic.bean;

import android.text.TextUtils;

import com.pelbelia.common.bean.DataListner;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A post being written: its text and one kind of media (photos, a video or a voice clip), local
 * files until setResouces puts the uploaded URLs in their place. The DataListner hears whether
 * there is anything to publish.
 */
public class CommitPubDynamicBean {
    private String content = "";
    private List<String> thumbs = new ArrayList<>();
    private String video = "";
    private String voice = "";
    private int voice_l;
    private String location = "";
    private String skillid = "0";
    private DataListner dataListner;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        notifyChange();
    }

    public List<String> getThumbs() {
        // The live list: changing it directly doesn't call notifyChange.
        return thumbs;
    }

    public void setThumbs(List<String> thumbs) {
        // A copy, so later edits to the caller's list don't change the post.
        this.thumbs = thumbs == null ? new ArrayList<>() : new ArrayList<>(thumbs);
        notifyChange();
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video == null ? "" : video;
        notifyChange();
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice == null ? "" : voice;
        notifyChange();
    }

    public int getVoice_l() {
        return voice_l;
    }

    /**
     * voice_l, location and skillid change without notifying the listener, as does setResouces.
     */
    public void setVoice_l(int voice_l) {
        this.voice_l = voice_l;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSkillid() {
        return skillid;
    }

    public void setSkillid(String skillid) {
        this.skillid = skillid;
    }

    public void setDataListner(DataListner dataListner) {
        this.dataListner = dataListner;
        // Reports the current state at once, so a listener set late still hears it.
        notifyChange();
    }

    /** The post's type: 1 video, 2 photos, 3 voice, 0 text only. */
    public int getResourceType() {
        // Priority is video, then photos, then voice: with both a video and photos set, type 1
        // wins, and the photos are neither uploaded nor replaced.
        if (!TextUtils.isEmpty(video)) {
            return 1;
        }
        if (!thumbs.isEmpty()) {
            return 2;
        }
        if (!TextUtils.isEmpty(voice)) {
            return 3;
        }
        return 0;
    }

    /** The local files of the media still to upload, with their kind. */
    public Map<File, String> createMap() {
        // LinkedHashMap keeps the order of thumbs; the same path twice is one key, so it is
        // uploaded once. FileUploader.upload(Map) reads only the keys, so these kind strings don't
        // reach the upload.
        Map<File, String> map = new LinkedHashMap<>();
        switch (getResourceType()) {
            case 1:
                addLocal(map, video, "video");
                break;
            case 2:
                for (String path : thumbs) {
                    addLocal(map, path, "image");
                }
                break;
            case 3:
                addLocal(map, voice, "voice");
                break;
        }
        return map;
    }

    private void addLocal(Map<File, String> map, String path, String kind) {
        // Paths starting with "http", and so also "https", are taken as already uploaded and left
        // out.
        if (!path.startsWith("http")) {
            map.put(new File(path), kind);
        }
    }

    /** Puts the uploaded URLs in place of the local files; a video takes the last one. */
    public void setResouces(List<String> urls) {
        switch (getResourceType()) {
            case 1:
                video = urls.get(urls.size() - 1);
                break;
            case 2:
                List<String> merged = new ArrayList<>();
                int next = 0;
                for (String path : thumbs) {
                    // Each local path takes the next URL in turn, and remote ones are kept: [R,
                    // L1, L2] with [U1, U2] gives [R, U1, U2]; when the URLs run out, the
                    // remaining local paths stay.
                    merged.add(path.startsWith("http") || next >= urls.size() ? path : urls.get(next++));
                }
                thumbs = merged;
                break;
            case 3:
                voice = urls.get(0);
                break;
        }
    }

    /** Whether there is anything to publish: some text or a medium. */
    public boolean observerCondition() {
        // Trimmed first, so text of spaces alone, with no medium, doesn't count.
        return !TextUtils.isEmpty(content.trim()) || getResourceType() != 0;
    }

    private void notifyChange() {
        if (dataListner != null) {
            dataListner.compelete(observerCondition());
        }
    }
}
