// Stand-in for the host application: an object stored as the values of its XML tags.
package com.subx.general.core.api.xml;

import java.util.ArrayList;
import java.util.List;

/** An object stored as the values of its tags; subclasses add their tags. */
public abstract class AbstractXMLable {

    /** @return a new list of the tags, which subclasses extend */
    public List<XMLTag> getXMLTags() {
        return new ArrayList<>();
    }

    public Object getXMLTagValue(XMLTag tag) throws InvalidTagException {
        throw new InvalidTagException(tag);
    }

    public void setXMLTagValue(XMLTag tag, Object value) throws InvalidTagException {
        throw new InvalidTagException(tag);
    }
}
