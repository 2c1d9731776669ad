package app.ui;

/**
 * 취소할 수 있는 작업의 주인: 대화상자가 취소되면 (CertCancelListener) 취소 표시를 남긴다.
 */
public class CancelableHost {
    public boolean cancelled;

    public static void setCancelled(CancelableHost host, boolean cancelled) {
        host.cancelled = cancelled;
    }
}
