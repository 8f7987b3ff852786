/*
 * Collects the settings of one event section parsed from XML. The parser calls createElement for
 * each nested tag and characters for text values. Each recognized child tag gets a new handler
 * that is stored here, and the SubItemStyle and PeopleCounting children all receive the Windows
 * passed to the constructor. Each EventResource tag appends a new entry to the list, while a
 * repeated Mask, Title or PeopleCounting tag replaces the object built earlier. getBackPicPath
 * depends on setFolderPath having been called first.
 */
package com.lanrivio.entity.sdkxml.program.event;

import com.lanrivio.entity.sdkxml.BaseHandler;
import com.lanrivio.entity.sdkxml.XmlHandlerCallback;
import com.lanrivio.entity.sdkxml.program.SubItemStyle;
import com.lanrivio.entity.sdkxml.program.Windows;

import java.util.ArrayList;
import java.util.List;

public class EventParam extends BaseHandler {
    private Windows mWindows;
    private int backPicId;
    /**
     * Created up front so createElement can append without a null check; setEventResourceList
     * swaps in the caller's list as given.
     */
    private List<EventResource> eventResourceList = new ArrayList<>();
    private SubItemStyle mTitleSubItem;
    private PeopleCounting mPeopleCounting;
    private SubItemStyle maskSubItem;
    private String folderPath;

    public EventParam(Windows windows) {
        this.mWindows = windows;
    }

    @Override
    protected XmlHandlerCallback createElement(String qName) {
        // A switch on a null String throws NullPointerException, so null names go straight to the
        // base class.
        if (qName == null) {
            return super.createElement(qName);
        }
        switch (qName) {
            case "EventResource":
                EventResource eventResource = new EventResource();
                eventResourceList.add(eventResource);
                return eventResource;
            case "Mask":
                this.maskSubItem = new SubItemStyle(mWindows);
                return this.maskSubItem;
            case "Title":
                mTitleSubItem = new SubItemStyle(mWindows);
                return mTitleSubItem;
            case "PeopleCounting":
                mPeopleCounting = new PeopleCounting(mWindows);
                return mPeopleCounting;
        }
        // Tag names not listed above, which are matched case-sensitively, fall through to the base
        // class.
        return super.createElement(qName);
    }

    @Override
    public void characters(String partName, String localName, String data) {
        if (localName == null) {
            return;
        }
        // Only backPicId is read; text for any other name is ignored and backPicId keeps 0 when
        // its tag is absent.
        switch (localName) {
            case "backPicId":
                backPicId = getInt(data);
                break;
        }
    }

    /**
     * With folder path "/res" and id 12 this returns "/res/12"; if the folder path was never set,
     * string concatenation gives "null/12".
     */
    public String getBackPicPath() {
        return getFolderPath() + "/" + this.backPicId;
    }

    public Windows getWindows() {
        return mWindows;
    }

    public void setWindows(Windows windows) {
        this.mWindows = windows;
    }

    public List<EventResource> getEventResourceList() {
        return eventResourceList;
    }

    public void setEventResourceList(List<EventResource> eventResourceList) {
        this.eventResourceList = eventResourceList;
    }

    public int getBackPicId() {
        return backPicId;
    }

    public void setBackPicId(int backPicId) {
        this.backPicId = backPicId;
    }

    public SubItemStyle getTitleSubItem() {
        return mTitleSubItem;
    }

    public void setTitleSubItem(SubItemStyle titleSubItem) {
        this.mTitleSubItem = titleSubItem;
    }

    public PeopleCounting getPeopleCounting() {
        return mPeopleCounting;
    }

    public void setPeopleCounting(PeopleCounting peopleCounting) {
        this.mPeopleCounting = peopleCounting;
    }

    public SubItemStyle getMaskSubItem() {
        return maskSubItem;
    }

    public void setMaskSubItem(SubItemStyle maskSubItem) {
        this.maskSubItem = maskSubItem;
    }

    @Override
    public String getFolderPath() {
        return folderPath;
    }

    @Override
    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }
}
