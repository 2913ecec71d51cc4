// Stand-in for the host application: an operation without a result.
package com.subx.general.core.api.operation;

/** An operation without a result. */
@FunctionalInterface
public interface VoidOperation {

    void perform();
}
