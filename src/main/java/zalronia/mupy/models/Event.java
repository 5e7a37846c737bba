/*
 * A plain holder of twelve String fields, each filled through its own setter. Eight fields have
 * getters. talkId, duration, github and linkedIn have setters but no getters, so code outside this
 * class can write them but never read them back. All fields are Strings and the class is
 * Serializable, so a whole instance can be put into an Intent extra.
 */
package zalronia.mupy.models;

import java.io.Serializable;

/**
 * One talk of the schedule. Serializable, so it travels as the "event" extra of the
 * "start.fragment.action" broadcast.
 */
public class Event implements Serializable {

    /**
     * Every field stays null until its setter runs. Getters return the stored value unchanged,
     * null included.
     */
    private String name;
    private String description;
    private String talkId;
    private String duration;
    private String time;
    private String location;
    private String image;
    private String github;
    private String speaker;
    private String linkedIn;
    private String aboutSpeaker;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setGithub(String github) {
        this.github = github;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public void setLinkedIn(String linkedIn) {
        this.linkedIn = linkedIn;
    }

    public String getAboutSpeaker() {
        return aboutSpeaker;
    }

    public void setAboutSpeaker(String aboutSpeaker) {
        this.aboutSpeaker = aboutSpeaker;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
