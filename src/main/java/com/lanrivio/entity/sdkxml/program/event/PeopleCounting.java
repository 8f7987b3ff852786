/*
 * Holds the people-counting part of an event, built by the parent handler with its Windows. The
 * parser calls createElement for six named child tags, and each one gets a new SubItemStyle that
 * shares that Windows and is kept in its own field. The characters method reads two integer values
 * from text. A tag that appears twice replaces the earlier style, and a tag that never appears
 * leaves its field null or its number 0. getUnavailableBackPicPath joins the stored folder path
 * and picture id, so setFolderPath must be called before it.
 */
package com.lanrivio.entity.sdkxml.program.event;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.lanrivio.entity.sdkxml.program.SubItemStyle;
import com.lanrivio.entity.sdkxml.program.Windows;

public class PeopleCounting extends BaseHandler {
    private Windows mWindows;
    /**
     * Read from unavailableBackPicId text and used only to build the path in
     * getUnavailableBackPicPath.
     */
    private int unavailableBackPicId;
    /**
     * Stays 0 unless a maxPeopleNumber value is parsed or set.
     */
    private int maxPeopleNumber;
    private SubItemStyle prompt;
    private SubItemStyle peopleIcon;
    private SubItemStyle insidePeopleTitle;
    private SubItemStyle insidePeopleNumber;
    private SubItemStyle availablePeopleTitle;
    private SubItemStyle availablePeopleNumber;
    private String folderPath;

    public PeopleCounting(Windows windows) {
        this.mWindows = windows;
    }

    @Override
    protected XmlHandlerCallback createElement(String qName) {
        // The guard is needed because switching on a null String would throw NullPointerException.
        if (qName == null) {
            return super.createElement(qName);
        }
        switch (qName) {
            case "Prompt":
                prompt = new SubItemStyle(mWindows);
                return prompt;
            case "PeopleIcon":
                peopleIcon = new SubItemStyle(mWindows);
                return peopleIcon;
            case "InsidePeopleTitle":
                insidePeopleTitle = new SubItemStyle(mWindows);
                return insidePeopleTitle;
            case "InsidePeopleNumber":
                insidePeopleNumber = new SubItemStyle(mWindows);
                return insidePeopleNumber;
            case "AvailablePeopleTitle":
                availablePeopleTitle = new SubItemStyle(mWindows);
                return availablePeopleTitle;
            case "AvailablePeopleNumber":
                availablePeopleNumber = new SubItemStyle(mWindows);
                return availablePeopleNumber;
        }
        // Names outside the six cases, which are compared case-sensitively, are left to the base
        // class.
        return super.createElement(qName);
    }

    @Override
    public void characters(String partName, String localName, String data) {
        // A null localName returns before the switch and leaves both numbers unchanged.
        if (localName == null) {
            return;
        }
        // Both values are converted by getInt; text under any other name is ignored.
        switch (localName) {
            case "maxPeopleNumber":
                maxPeopleNumber = getInt(data);
                break;
            case "unavailableBackPicId":
                unavailableBackPicId = getInt(data);
                break;
        }
    }

    /**
     * With folder path "/data/event" and id 7 this returns "/data/event/7"; a folder path that was
     * never set gives "null/7".
     */
    public String getUnavailableBackPicPath() {
        return getFolderPath() + "/" + this.unavailableBackPicId;
    }

    public int getMaxPeopleNumber() {
        return maxPeopleNumber;
    }

    public void setMaxPeopleNumber(int maxPeopleNumber) {
        this.maxPeopleNumber = maxPeopleNumber;
    }

    public SubItemStyle getPrompt() {
        return prompt;
    }

    public void setPrompt(SubItemStyle prompt) {
        this.prompt = prompt;
    }

    public SubItemStyle getPeopleIcon() {
        return peopleIcon;
    }

    public void setPeopleIcon(SubItemStyle peopleIcon) {
        this.peopleIcon = peopleIcon;
    }

    public SubItemStyle getInsidePeopleTitle() {
        return insidePeopleTitle;
    }

    public void setInsidePeopleTitle(SubItemStyle insidePeopleTitle) {
        this.insidePeopleTitle = insidePeopleTitle;
    }

    public SubItemStyle getInsidePeopleNumber() {
        return insidePeopleNumber;
    }

    public void setInsidePeopleNumber(SubItemStyle insidePeopleNumber) {
        this.insidePeopleNumber = insidePeopleNumber;
    }

    public SubItemStyle getAvailablePeopleTitle() {
        return availablePeopleTitle;
    }

    public void setAvailablePeopleTitle(SubItemStyle availablePeopleTitle) {
        this.availablePeopleTitle = availablePeopleTitle;
    }

    public SubItemStyle getAvailablePeopleNumber() {
        return availablePeopleNumber;
    }

    public void setAvailablePeopleNumber(SubItemStyle availablePeopleNumber) {
        this.availablePeopleNumber = availablePeopleNumber;
    }

    public Windows getWindows() {
        return mWindows;
    }

    public void setWindows(Windows windows) {
        this.mWindows = windows;
    }

    public int getUnavailableBackPicId() {
        return unavailableBackPicId;
    }

    public void setUnavailableBackPicId(int unavailableBackPicId) {
        this.unavailableBackPicId = unavailableBackPicId;
    }

    /**
     * The path lives in this object's own field, so it comes back exactly as the last
     * setFolderPath call stored it.
     */
    @Override
    public String getFolderPath() {
        return folderPath;
    }

    @Override
    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }
}
