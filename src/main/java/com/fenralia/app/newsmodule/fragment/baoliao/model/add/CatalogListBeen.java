/*
 * Holds the parsed catalog-list answer, with getters only. returnData and its catalog list stay
 * null when the reply leaves them out, so callers check the code and the nulls before use.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.model.add;

import java.util.List;

/**
 * Answer of api/com/revelation/getRevelationCatalogList: returnCode "0000" means success and
 * returnData.catalog holds the catalogs.
 */
public class CatalogListBeen {
    private String returnCode;
    private String returnDesc;
    private ReturnData returnData;

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public ReturnData getReturnData() {
        return returnData;
    }

    public static class ReturnData {
        private List<Catalog> catalog;

        public List<Catalog> getCatalog() {
            return catalog;
        }
    }
}
