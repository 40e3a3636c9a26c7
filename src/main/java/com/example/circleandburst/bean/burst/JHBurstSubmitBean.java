package com.example.circleandburst.bean.burst;


/**
 * One uploaded resource of a tip-off (type "1" image, "2" video), sent in resourceList.
 */
public class JHBurstSubmitBean {
    private String name;
    private String path;
    private String type;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
