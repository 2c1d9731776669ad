package kr.co.cynenia.fpms;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttPingSender;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;

/**
 * Paho's asynchronous client with access to its ClientComms, for the connecting state and the
 * manual ping of FPMSMqttManager.checkPing.
 */
class FPMSMqttClient extends MqttAsyncClient {

    FPMSMqttClient(String serverURI, String clientId, MqttClientPersistence persistence, MqttPingSender pingSender)
            throws MqttException {
        super(serverURI, clientId, persistence, pingSender);
    }

    ClientComms getComms() {
        return comms;
    }

    boolean isConnecting() {
        return comms != null && comms.isConnecting();
    }
}
