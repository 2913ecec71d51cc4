// Stand-in for the host application: a cell of a matrix.
package com.sytalin.engine.api;

/** A cell of a matrix. */
public interface QCell {

    QValue getValue();
}
