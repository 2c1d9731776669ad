// Stand-in for a class of the vendor SDK that is not in the tree (its package has no file in the
// first commit): the observer of the app's process lifecycle. The stand-in only records whether it is
// observing; it reports no background event.
package com.dalleria.common.lifecycle;

public class OPLifeCycle {
    private final IOPLifeCycleListener listener;
    private boolean observing = false;

    public OPLifeCycle(IOPLifeCycleListener listener) {
        this.listener = listener;
    }

    public void addObserver() {
        observing = true;
    }

    public void removeObserver() {
        observing = false;
    }
}
