/*
 * Holds the result of a face-library search as XStream maps it from "FDSearchResult": a search ID,
 * a response status, two match counts and the list of matched elements. All fields are
 * package-private, so classes in this package can read them without the accessors.
 */
package com.hikvision.cameralibrary.entity.face;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("FDSearchResult")
public class FDSearchResult {

    @XStreamAlias("searchID")
    String searchID;

    @XStreamAlias("responseStatus")
    String responseStatus;

    @XStreamAlias("numOfMatches")
    int numOfMatches;

    @XStreamAlias("totalMatches")
    int totalMatches;

    /**
     * Has no initializer, so the list stays null until it is set or filled from XML.
     */
    @XStreamAlias("MatchList")
    List<MatchElement> mMatchElements;

    public String getSearchID() {
        return searchID;
    }

    public void setSearchID(String searchID) {
        this.searchID = searchID;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public int getNumOfMatches() {
        return numOfMatches;
    }

    public void setNumOfMatches(int numOfMatches) {
        this.numOfMatches = numOfMatches;
    }

    public int getTotalMatches() {
        return totalMatches;
    }

    public void setTotalMatches(int totalMatches) {
        this.totalMatches = totalMatches;
    }

    public List<MatchElement> getMatchElements() {
        return mMatchElements;
    }

    public void setMatchElements(List<MatchElement> matchElements) {
        mMatchElements = matchElements;
    }

}
