// Stand-in for the Aztec rich-text editor fork (org.wordpressb.aztec); no registry serves it.
package org.wordpressb.aztec;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/** The HTML attributes of an editor element (img / video / audio), settable by name. */
public class AztecAttributes extends AttributesImpl {

    public AztecAttributes() {
        super();
    }

    public AztecAttributes(Attributes attributes) {
        super(attributes);
    }

    /** Sets the attribute, adding it when absent. */
    public void setValue(String key, String value) {
        int index = getIndex(key);
        if (index >= 0) {
            setValue(index, value);
        } else {
            addAttribute("", key, key, "string", value);
        }
    }

    public void removeAttribute(String key) {
        int index = getIndex(key);
        if (index >= 0) {
            removeAttribute(index);
        }
    }

    public boolean hasAttribute(String key) {
        return getIndex(key) >= 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < getLength(); i++) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(getQName(i)).append("=\"").append(getValue(i)).append('"');
        }
        return builder.toString();
    }
}
