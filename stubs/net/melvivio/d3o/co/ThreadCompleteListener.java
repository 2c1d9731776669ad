package net.melvivio.d3o.co;

/** Stand-in for the DroidX engine worker's completion callback (outside code), as BEngineHelper implements it. */
public interface ThreadCompleteListener {
    void notifyOfThreadComplete(EngineActionThread thread);
}
