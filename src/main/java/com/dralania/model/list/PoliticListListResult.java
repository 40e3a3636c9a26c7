/*
 * Models one page of politics entries. A parser fills state and data, while originData keeps the
 * whole answer and is set apart from them. Data stores its entries as IPoliticsListItem, yet JSON
 * parsing feeds "meta" through setMetaItems. That setter names the concrete PoliticsListItem, so
 * the parser has a class it can build. Code that already holds interface items can still use
 * setMeta.
 */
package com.dralania.model.list;

import com.alibaba.fastjson.annotation.JSONField;
import com.dralania.model.IPoliticsListItem;
import com.fenralia.app.model.Paging;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ShowSwitch;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of politics entries ({state, data: {meta, paging, components, show_switch}}); the whole
 * answer is kept in originData (TransUtils.fastJSonTransformByWriteOriginData).
 */
public class PoliticListListResult {
    private boolean state;
    private Data data;
    /**
     * The transient marker keeps the JSON copy out of serialization of this object.
     */
    private transient JSONObject originData;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public JSONObject getOriginData() {
        return originData;
    }

    public void setOriginData(JSONObject originData) {
        this.originData = originData;
    }

    public static class Data {
        private ArrayList<IPoliticsListItem> meta;
        private Paging paging;
        private ArrayList<ComponentItem> components;
        /**
         * show_switch is a public field, so it is bound directly rather than through a getter and
         * setter.
         */
        public ShowSwitch show_switch;

        public ArrayList<IPoliticsListItem> getMeta() {
            return meta;
        }

        /**
         * Turning deserialization off stops the parser from picking this setter for "meta",
         * because it cannot build an interface type.
         */
        @JSONField(deserialize = false)
        public void setMeta(ArrayList<IPoliticsListItem> meta) {
            this.meta = meta;
        }

        /** The answer's entries are parsed as {@link PoliticsListItem}. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        @JSONField(name = "meta")
        public void setMetaItems(ArrayList<PoliticsListItem> meta) {
            // The raw cast is unchecked but holds, since every PoliticsListItem implements
            // IPoliticsListItem. The list itself is stored as is, not copied.
            this.meta = (ArrayList) meta;
        }

        public Paging getPaging() {
            return paging;
        }

        public void setPaging(Paging paging) {
            this.paging = paging;
        }

        public ArrayList<ComponentItem> getComponents() {
            return components;
        }

        public void setComponents(ArrayList<ComponentItem> components) {
            this.components = components;
        }
    }
}
