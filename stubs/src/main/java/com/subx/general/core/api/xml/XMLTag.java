// Stand-in for the host application: a named value stored in XML.
package com.subx.general.core.api.xml;

import java.util.function.Function;

/** A named value, stored as text. */
public final class XMLTag {

    private final String name;
    private final Function<String, Object> parser;

    XMLTag(String name, Function<String, Object> parser) {
        this.name = name;
        this.parser = parser;
    }

    public String getName() {
        return name;
    }

    public String toText(Object value) {
        return String.valueOf(value);
    }

    public Object fromText(String text) {
        return parser.apply(text);
    }
}
