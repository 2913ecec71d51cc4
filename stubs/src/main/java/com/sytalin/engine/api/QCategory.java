// Stand-in for the host application: a dimension of a matrix.
package com.sytalin.engine.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A named dimension and its items. */
public class QCategory {

    private final String name;
    private final List<String> items;

    public QCategory(String name, String... items) {
        this.name = name;
        this.items = new ArrayList<>(Arrays.asList(items));
    }

    public String getName() {
        return name;
    }

    /** @return the items, which the matrix removes from */
    public List<String> getItems() {
        return items;
    }
}
