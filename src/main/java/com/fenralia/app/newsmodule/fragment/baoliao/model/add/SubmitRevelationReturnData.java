package com.fenralia.app.newsmodule.fragment.baoliao.model.add;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of api/com/revelation/add: returnCode "0000" accepted, "0001" rejected for sensitive
 * words; returnData carries the new tip-off's id.
 */
public class SubmitRevelationReturnData {
    private String returnCode;
    private String returnDesc;
    @SerializedName("returnData")
    private ReturnDataBean returnDataBean;

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public ReturnDataBean getReturnDataBean() {
        return returnDataBean;
    }

    public static class ReturnDataBean {
        private long id;

        public long getId() {
            return id;
        }
    }
}
