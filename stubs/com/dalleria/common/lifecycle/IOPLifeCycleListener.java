// Stand-in for a class of the vendor SDK that is not in the tree (its package has no file in the
// first commit): listener told when the app's screens go to the background.
package com.dalleria.common.lifecycle;

public interface IOPLifeCycleListener {
    void onStopBackground(boolean isRecreated);
}
