package com.qualarex.communication.isapi.upload;

/**
 * person change interface
 */

public interface IPersonChangeListener {
    /*
     *  cnt: delta of number of person
     *  in: true: mean when person go to ad, false: mean is don't go to ad
     */
    void onPersonChange(int cnt, boolean in);
}
