package com.netfunnel.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Netfunnel traffic-control (waiting-room) SDK, doing the queue's work locally: a
 * set number of callers ({@link #LIMIT}) may be inside at a time; BEGIN lets a
 * caller in at once (answering {@link EvnetCode#Success} on the main thread) while there is room, and
 * otherwise holds it in the queue, telling its wait view {@link EvnetCode#Continue} with the number
 * waiting ahead and behind. END lets one caller out; the first held caller then goes in.
 */
public class Netfunnel {

    public interface Listener {
        void netfunnelMessage(Netfunnel netfunnel, EvnetCode code);
    }

    public enum EvnetCode {
        Success(200),
        NotUsed(201),
        Bypass(202),
        ErrorBypass(203),
        ExpressNumber(204),
        Continue(210),
        ContinueInterval(211),
        Block(300),
        IpBlock(301),
        ErrorService(500),
        ErrorSystem(501),
        UserStop(600);

        private final int value;

        EvnetCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public boolean isSuccess() {
            return value >= 200 && value < 210;
        }

        public boolean isContinue() {
            return this == Continue || this == ContinueInterval;
        }

        public boolean isBlocking() {
            return this == Block || this == IpBlock;
        }

        public boolean isStop() {
            return this == UserStop;
        }

        public static EvnetCode toEnum(int value) {
            for (EvnetCode code : values()) {
                if (code.value == value) {
                    return code;
                }
            }
            return ErrorSystem;
        }
    }

    /** Server answer of the last exchange. */
    public static class Response {
        private final int code;
        private final int ttl;
        private final int tps;

        Response(int code, int ttl, int tps) {
            this.code = code;
            this.ttl = ttl;
            this.tps = tps;
        }

        public int getCode() {
            return code;
        }

        public int getTTL() {
            return ttl;
        }

        public int getTPS() {
            return tps;
        }
    }

    /** Display limits of the wait screen. */
    public static class Property {
        public int getUiWaitTimeLimit() {
            return 0;
        }

        public int getUiWaitCountLimit() {
            return 0;
        }

        public int getUiNextCountLimit() {
            return 0;
        }
    }

    /** How many callers may be inside at a time. */
    private static final int LIMIT = 1;
    private static int inside;
    private static final java.util.List<Netfunnel> queue = new java.util.ArrayList<>();

    private Response response = new Response(EvnetCode.Success.getValue(), 0, 0);
    private final Property property = new Property();
    private ContinueData continueData = new ContinueData(0, 0);
    private Listener waitView;
    private Listener listener;

    /**
     * Asks for a pass for serviceId/actionId; waitView is told of queue progress while the caller waits,
     * listener gets the final answer.
     */
    public static synchronized void BEGIN(String serviceId, String actionId, Listener waitView, Listener listener) {
        Netfunnel netfunnel = new Netfunnel();
        netfunnel.waitView = waitView;
        netfunnel.listener = listener;
        if (inside < LIMIT && queue.isEmpty()) {
            inside++;
            netfunnel.tell(listener, EvnetCode.Success);
        } else {
            queue.add(netfunnel);
            tellQueue();
        }
    }

    public static synchronized void END() {
        if (inside > 0) {
            inside--;
        }
        if (inside < LIMIT && !queue.isEmpty()) {
            Netfunnel next = queue.remove(0);
            inside++;
            next.response = new Response(EvnetCode.Success.getValue(), 0, 0);
            next.tell(next.listener, EvnetCode.Success);
            tellQueue();
        }
    }

    private static void tellQueue() {
        for (int i = 0; i < queue.size(); i++) {
            Netfunnel waiting = queue.get(i);
            waiting.continueData = new ContinueData(i + 1, queue.size() - i - 1);
            waiting.response = new Response(EvnetCode.Continue.getValue(), 0, 0);
            waiting.tell(waiting.waitView, EvnetCode.Continue);
        }
    }

    private void tell(final Listener to, final EvnetCode code) {
        final Netfunnel netfunnel = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (to != null) {
                    to.netfunnelMessage(netfunnel, code);
                }
            }
        });
    }

    public ContinueData getContinueData() {
        return continueData;
    }

    public Response getResponse() {
        return response;
    }

    public Property getProperty() {
        return property;
    }
}
