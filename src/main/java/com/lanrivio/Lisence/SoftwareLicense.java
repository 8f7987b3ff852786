package com.lanrivio.Lisence;

/**
 * One row of the licence screen: the software, its web page, and the name of its licence (the
 * licence text is the asset license/&lt;licenseName&gt;.txt).
 */
public class SoftwareLicense {
    private String name;
    private String url;
    private String licenseName;

    public SoftwareLicense(String name, String url, String licenseName) {
        this.name = name;
        this.url = url;
        this.licenseName = licenseName;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getLicenseName() {
        return licenseName;
    }
}
