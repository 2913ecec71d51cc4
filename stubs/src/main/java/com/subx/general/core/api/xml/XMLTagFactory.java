// Stand-in for the host application: makes XML tags.
package com.subx.general.core.api.xml;

/** Makes tags for the kinds of value. */
public class XMLTagFactory {

    public static XMLTag createBooleanTag(String name) {
        return new XMLTag(name, Boolean::valueOf);
    }
}
