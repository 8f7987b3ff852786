/*
 * Wraps a list of PersonInfoExtend entries under the XStream root element "PersonInfoExtendList".
 */
package com.hikvision.cameralibrary.entity.face;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("PersonInfoExtendList")
public class PersonInfoExtendList {
    /**
     * Has no alias, so XStream uses the field name as its element name. It is null until set.
     */
    private List<PersonInfoExtend> personInfoExtendList;

    public List<PersonInfoExtend> getPersonInfoExtendList() {
        return personInfoExtendList;
    }

    public void setPersonInfoExtendList(List<PersonInfoExtend> personInfoExtendList) {
        this.personInfoExtendList = personInfoExtendList;
    }
}
