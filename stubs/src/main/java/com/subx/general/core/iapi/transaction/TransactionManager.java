// Stand-in for the host application: transactions (none is kept, so work runs at once).
package com.subx.general.core.iapi.transaction;

/** Runs work inside or outside the current transaction. */
public class TransactionManager {

    private static final TransactionManager cInstance = new TransactionManager();

    public static TransactionManager instance() {
        return cInstance;
    }

    public void performOutsideTransaction(Runnable work) {
        work.run();
    }
}
