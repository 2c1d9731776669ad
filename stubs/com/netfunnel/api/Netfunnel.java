package com.netfunnel.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Netfunnel traffic-control (waiting-room) SDK. There is no waiting-room server
 * here: every BEGIN is answered the way a server with no queue answers, with {@link EvnetCode#Success}
 * on the main thread, so the caller goes straight on; END closes the (empty) key.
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

    private static Netfunnel current;

    private final Response response = new Response(EvnetCode.Success.getValue(), 0, 0);
    private final Property property = new Property();
    private final ContinueData continueData = new ContinueData();

    /**
     * Asks for a pass for serviceId/actionId; waitView is told of queue progress (never, without a queue),
     * listener gets the final answer.
     */
    public static void BEGIN(String serviceId, String actionId, Listener waitView, final Listener listener) {
        final Netfunnel netfunnel = new Netfunnel();
        current = netfunnel;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.netfunnelMessage(netfunnel, EvnetCode.Success);
                }
            }
        });
    }

    public static void END() {
        current = null;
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
