package kr.co.cynenia.fpms;

import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttPingSender;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends the MQTT keep-alive pings on a timer thread.
 */
class FPMSPingSender implements MqttPingSender {
    private final FPMSOptions options;
    private ClientComms comms;
    private Timer timer;

    FPMSPingSender(FPMSOptions options) {
        this.options = options;
    }

    @Override
    public void init(ClientComms comms) {
        if (comms == null) {
            throw new IllegalArgumentException("ClientComms cannot be null.");
        }
        this.comms = comms;
    }

    @Override
    public synchronized void start() {
        FPMSLogger.v("ping sender start, keep alive " + options.getKeepAliveInterval() + " s");
        timer = new Timer("fPMS-MqttPing:" + comms.getClient().getClientId(), true);
        schedule(comms.getKeepAlive());
    }

    @Override
    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public synchronized void schedule(long delayInMilliseconds) {
        if (timer != null) {
            timer.schedule(new PingTask(), delayInMilliseconds);
        }
    }

    private class PingTask extends TimerTask {
        @Override
        public void run() {
            IMqttToken token = comms.checkForActivity();
            FPMSLogger.v("ping: " + (token != null));
        }
    }
}
