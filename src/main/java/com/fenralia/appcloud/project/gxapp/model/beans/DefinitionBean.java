package com.fenralia.appcloud.project.gxapp.model.beans;

/**
 * One push quality choice (超高清/高清/标清/流畅): its label, bit rate (kbps) and whether it is chosen.
 */
public class DefinitionBean {
    private String name;
    private int count;
    private boolean check;

    public DefinitionBean() {
    }

    public DefinitionBean(String name, int count, boolean check) {
        this.name = name;
        this.count = count;
        this.check = check;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
