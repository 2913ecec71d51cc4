// Stand-in for the host application: a tag an object does not know.
package com.subx.general.core.api.xml;

/** The object does not know the tag. */
public class InvalidTagException extends Exception {

    public InvalidTagException(XMLTag tag) {
        super(tag.getName());
    }
}
