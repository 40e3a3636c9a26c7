package com.fenralia.app.newsmodule.fragment.baoliao.model.add;

/**
 * A tip-off catalog of the cms server (getRevelationCatalogList); its id goes with addRevelation.
 */
public class Catalog {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
