/*
 * Keeps one MQTT connection per process to the push broker through the Paho async client, and
 * routes incoming messages and call results. attemptConnect builds the connection options, file
 * persistence, ping sender and client on a disk thread, connects to the first server URI and, on
 * success, subscribes to the per-client topic; an MqttException from the connect, subscribe or
 * publish calls triggers reset, which drops the client and persistence and tries again. Arriving
 * payloads are parsed to JSON and handed to FPMSService as work, while deliveryMessage dedups PUSH
 * messages in FPMSDBHelper and posts them to a main-thread Handler that calls the owning service
 * and then acknowledges them. Publish and ping results reach their listeners through that same
 * Handler. A receiver registered by startRetrySchedule reacts to a self-rescheduling alarm and to
 * connectivity changes by reconnecting and periodically acknowledging stored public pushes, and
 * close removes the receiver and cancels the alarm.
 */
package kr.co.cynenia.fpms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import kr.co.cynenia.fpms.util.FPMSUtil;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.eclipse.paho.client.mqttv3.MqttToken;
import org.eclipse.paho.client.mqttv3.internal.ClientComms;
import org.eclipse.paho.client.mqttv3.internal.ClientState;
import org.eclipse.paho.client.mqttv3.internal.wire.MqttPingReq;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;
import org.json.JSONException;
import org.json.JSONObject;

class FPMSMqttManager {
	/**
	 * Milliseconds, used both as the quiesce time given to disconnect and as the longest wait for
	 * a ping token in checkPing.
	 */
	private static final long QUIESCE_TIMEOUT = 3000L;

	/**
	 * Message codes for mainHandler: PUSH carries a PushMessage, while PING and PUBLISH both carry
	 * an FPMSResult and share one branch.
	 */
	private static final int PUSH = 0;
	private static final int PING = 1;
	private static final int PUBLISH = 2;

	/**
	 * Created on the first getInstance call and reused after that, so the Context passed to later
	 * calls is ignored.
	 */
	private static FPMSMqttManager instance;

	private Context context;
	private FPMSDBHelper dbHelper;

	/**
	 * Persistence and client are rebuilt after reset or disconnect, because both set them to null;
	 * options and pingSender stay and are reused by the next attemptConnect.
	 */
	private MqttClientPersistence persistence;
	private FPMSPingSender pingSender;
	private FPMSMqttClient mqttClient;
	private MqttConnectOptions options;

	/**
	 * Set on the caller's thread before the disk task is queued and cleared in that task's
	 * finally, so it covers only building the client and issuing connect; an in-flight connect is
	 * caught by the isConnecting check instead.
	 */
	private boolean isAttempt = false;
	/**
	 * Lets only one checkPing send a ping at a time; a second request gets an "Already checking
	 * ping." error.
	 */
	private boolean isPingChecking = false;

	private ConnectReceiver connectReceiver;
	private PendingIntent pendingIntent;
	private PowerManager.WakeLock wakeLock;

	/**
	 * Wall-clock start of the current wake-up interval; set when the retry schedule starts and
	 * again each time a wake lock is taken.
	 */
	private long awakeTime;
	/**
	 * Read once from preferences at construction and used both as the IntentFilter action and as
	 * the action of the alarm's broadcast Intent, so the alarm reaches ConnectReceiver.
	 */
	private String connectReceiverAction = "";

	/**
	 * 메인 스레드에서 수신 메시지와 처리 결과를 전달하는 핸들러
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main looper, so service callbacks and listener results delivered through
			// it all happen on the main thread.
			switch (msg.what){
				case PUSH:{
					final PushMessage message = (PushMessage) msg.obj;
					String messageType = message.getMessageType();
					if (messageType.equals("CONNECTION_LOST")) {
						message.getService().connectionLost(message.getTitle());
					}else if (messageType.equals("PUSH")){
						/**
						 * 강제탈퇴 메시지인지 체크한다
						 */
						message.isWithdrawMessage();
						// When the service handles the message, a public push is only marked
						// received locally and any other push is confirmed over MQTT; when it does
						// not, its row is deleted, so a later delivery of the same id is not
						// rejected as a duplicate in deliveryMessage.
						if (message.getService().onMessageReceived(message)){
							/**
							 * 정상 처리된 메시지의 수신확인을 처리한다
							 */
							if (message.isPublicPush()) {
								FPMSExecutors.getInstance().getDiskIO().execute(new Runnable() {
									@Override
									public void run() {
										dbHelper.receivedMessage(message.getMessageId(), true);
									}
								});
							}else{
								confirmReceivedPushMessage(message);
							}
						}else{
							FPMSExecutors.getInstance().getDiskIO().execute(new Runnable() {
								@Override
								public void run() {
									dbHelper.deletePushMessage(message.getMessageId());
								}
							});
						}
					}else if (messageType.equals("TALK")){
						/**
						 * 1:1메시지
						 */
						message.getService().onTalkReceived(message);
					}
				}
				break;
				case PING:
				case PUBLISH:{
					final FPMSResult fpmsResult = (FPMSResult) msg.obj;
					if (fpmsResult.listener != null){
						// An empty errorMessage yields onResult with the success flag, so a
						// publish failure (posted with a null message) reaches the listener as
						// onResult(false), and only exceptions reach onError.
						if (TextUtils.isEmpty(fpmsResult.errorMessage)) {
							fpmsResult.listener.onResult(fpmsResult.isSucess, null);
						}else{
							fpmsResult.listener.onError(new FPMSError(fpmsResult.errorMessage));
						}
					}
				}
				break;
			}
		}
	};

	/**
	 * {@link org.eclipse.paho.client.mqttv3} 이벤트 처리를 위한 콜백
	 */
	private final MqttCallback mqttCallback = new MqttCallback() {
		@Override
		public void connectionLost(Throwable cause) {
			FPMSLogger.w(String.format("message: %s ===> %s", cause.getMessage(), cause.getCause()));

			/**
			 * MQTT 접속 끊김 발생
			 */
			FPMSReceiver.registerAlarm(context);

			/**
			 * 접속 끊김을 서비스에 전달한다
			 */
			Intent work = new Intent();
			work.putExtra("errorMessage", cause.getMessage());
			FPMSService.enqueueWork(context, work);

			FPMSOptions fpmsOptions = FPMSSdk.getOptions(context);
			// When registration checking is enabled and a CNO exists, the server is asked whether
			// this device is still registered; the service is stopped only on a negative answer,
			// and errors are ignored.
			if (fpmsOptions != null && fpmsOptions.isUseRegistCheck() && !TextUtils.isEmpty(getCno())){
				FPMSPreferences preferences = FPMSPreferences.getInstance(context);
				String appCode = fpmsOptions.getAppCode();
				String cno    = getCno();
				// Preference keys are the field name joined to the app code with a dash, for
				// example "tel_no-" followed by the app code.
				String tel_no = preferences.getString(String.format("%s-%s", "tel_no", appCode), "", true);
				String user_id = preferences.getString(String.format("%s-%s", "user_id", appCode), "", true);
				String push_token = preferences.getString(String.format("%s-%s", "push_token", appCode), "");

				// All five values must be non-empty; if any is missing, the registration check is
				// skipped.
				if (!TextUtils.isEmpty(appCode)
						&& !TextUtils.isEmpty(cno)
						&& !TextUtils.isEmpty(tel_no)
						&& !TextUtils.isEmpty(user_id)
						&& !TextUtils.isEmpty(push_token)){
					Map<String, String> params = new HashMap<>();
					params.put("cno", cno);
					params.put("tel_no", tel_no);
					params.put("user_id", user_id);
					params.put("push_token", push_token);

					FPMSSdk.isRegister(appCode, cno, params, new OnFPMSListener() {
						@Override
						public void onResult(boolean success, JSONObject json) {
							if (!success){
								FPMSSdk.stopService();
							}
						}

						@Override
						public void onError(FPMSError error) {

						}
					});
				}
			}
		}

		@Override
		public void messageArrived(String topic, MqttMessage message) throws Exception {
			// Null or empty payloads are dropped without notifying anyone.
			if (message == null || message.getPayload().length == 0){
				return;
			}

			String payloadString = "";
			try {
				// The payload is decoded as UTF-8; if decoding fails the message is logged and
				// dropped.
				payloadString = new String(message.getPayload(), "UTF-8");
				FPMSLogger.i("payload : " + payloadString);
			} catch (UnsupportedEncodingException e) {
				FPMSLogger.w(e.getMessage());
				return;
			}

			FPMSLogger.i("topic : " + topic + ", messageId : " + message.getId() + ", payload size : " + (payloadString.getBytes()).length + " bytes");
			// Nested JSON strings are expanded into objects here; invalid JSON gives null and the
			// message is dropped.
			JSONObject payload = convertToPayload(payloadString);

			if (payload == null){
				return;
			}

			/**
			 * 수신 메시지를 서비스에 전달한다
			 */
			Intent work = new Intent();
			// The service receives the payload as a JSON string extra and not as an object.
			work.putExtra("payload", payload.toString());
			FPMSService.enqueueWork(context, work);
		}

		@Override
		public void deliveryComplete(IMqttDeliveryToken token) {

		}
	};

	public static FPMSMqttManager getInstance(Context context){
		if (instance == null){
			instance = new FPMSMqttManager(context);
		}

		return instance;
	}

	private FPMSMqttManager(Context context){
		// Only the application context is kept, so the long-lived singleton holds no Activity or
		// Service context.
		this.context = context.getApplicationContext();
		this.dbHelper = FPMSDBHelper.getInstance(context);
		connectReceiverAction = FPMSPreferences.getInstance(context).getString("fPMSService", "");
	}

	/**
	 * Only PUSH messages are deduplicated: an id already in the database is dropped (a public push
	 * is marked received again), and a new id is inserted before dispatch, so any repeat of it is
	 * seen as a duplicate. Other types go straight to the handler. Database calls run on the
	 * caller's thread.
	 */
	void deliveryMessage(PushMessage message){
		if (message.getMessageType().equals("PUSH")){
			if (dbHelper.existPushMessage(message.getMessageId())){
				FPMSLogger.w("중복 데이터 : " + message.getMessageId());
				if (message.isPublicPush()) {
					dbHelper.receivedMessage(message.getMessageId(), true);
				}
				return;
			}else{
				dbHelper.insertPushMessage(message.getMessageId());
			}
		}
		mainHandler.obtainMessage(PUSH, message).sendToTarget();
	}

	/**
	 * MQTT 브로커 연결시도
	 */
	void attemptConnect(){
		if (FPMSSdk.getOptions(context) == null){
			return;
		}

		// With network checking on, nothing is attempted while offline; the connectivity receiver
		// triggers a later attempt.
		if (FPMSSdk.getOptions(context).isUseNetworkCheck()){
			if (!FPMSUtil.isOnline(context)) {
				return;
			}
		}

		if (mqttClient != null && (mqttClient.isConnected() || mqttClient.isConnecting())){
			return;
		}

		if (isAttempt){
			return;
		}else{
			isAttempt = true;
		}

		// Building the client and creating the file persistence are moved off the caller's thread;
		// connect itself is asynchronous.
		FPMSExecutors.getInstance().getDiskIO().execute(new Runnable() {
			@Override
			public void run() {
				try {
				FPMSOptions options = FPMSSdk.getOptions(context);
				if (options == null){
					return;
				}

				/*****************************************************************************
				 * MQTT 접속정보 설정
				 *****************************************************************************/
				final String serverUri      = options.getServerURIs()[0];
				// For example, a format "%s_%s" with appSystemId "A1" and CNO "77" gives the
				// client id "A1_77", which also feeds the topic and the persistence directory.
				final String clientId       = String.format(options.getClientIdFormat(), options.getAppSystemId(), getCno());
				final String topic          = String.format(options.getPersonTopicFormat(), options.getTopicType(), options.getAppSystemId(), clientId);
				final String persistenceDirectory = context.getFilesDir().getAbsolutePath() + "/" + clientId;


				/*****************************************************************************
				 * MQTT 커넥션 옵션 설정
				 *****************************************************************************/
				if (FPMSMqttManager.this.options == null) {
					FPMSLogger.i("MqttConnectOptions 생성");
					FPMSMqttManager.this.options = new MqttConnectOptions();
					FPMSMqttManager.this.options.setServerURIs(options.getServerURIs());
					FPMSMqttManager.this.options.setUserName(options.getAppSystemId());
					FPMSMqttManager.this.options.setPassword(options.getPassword().toCharArray());
					FPMSMqttManager.this.options.setCleanSession(options.isCleanSession());
					FPMSMqttManager.this.options.setConnectionTimeout(options.getConnectionTimeout());
					FPMSMqttManager.this.options.setKeepAliveInterval(options.getKeepAliveInterval());
					FPMSMqttManager.this.options.setMaxInflight(options.getMaxInflight());
					FPMSMqttManager.this.options.setMqttVersion(options.getMqttVersion());

					if (serverUri.startsWith("ssl://")) {
						try {
							FPMSMqttManager.this.options.setSocketFactory(createSSLSocketFactory());
						} catch (MqttSecurityException e) {
							FPMSLogger.w("SSLSocketFactory 생성중 예외 발생 : " + e.getReasonCode() + ", " + e.getMessage());
						}
					}
				}


				/*****************************************************************************
				 * MQTT 메시지 영속성 위치 설정
				 *****************************************************************************/
				if (persistence == null) {
					FPMSLogger.i("persistenceDirectory : " + persistenceDirectory);
					persistence = new MqttDefaultFilePersistence(persistenceDirectory);
				}

				/*****************************************************************************
				 * MQTT Ping 전송 설정 (Ping Message)
				 *****************************************************************************/
				if (pingSender == null){
					pingSender = new FPMSPingSender(options);
				}

					/*****************************************************************************
					 * MQTT Client 생성
					 *****************************************************************************/
					if (mqttClient == null) {
						FPMSLogger.i("clientId : " + clientId);
						mqttClient = new FPMSMqttClient(serverUri, clientId, persistence, pingSender);
						FPMSMqttManager.this.mqttClient.setCallback(mqttCallback);
					}

					FPMSLogger.i("connect to " + serverUri);
					// On success the client subscribes to its personal topic at QoS 2 with no
					// listener; a failure is only logged, and a retry depends on the alarm or on
					// connectivity broadcasts.
					FPMSMqttManager.this.mqttClient.connect(FPMSMqttManager.this.options, null, new IMqttActionListener() {
						@Override
						public void onSuccess(IMqttToken iMqttToken) {
							FPMSLogger.i("MQTT 연결 성공 : isComplete : " + iMqttToken.isComplete() + ", messageId : " + iMqttToken.getMessageId());
							if (iMqttToken.isComplete()){
								subscribe(topic, 2, null);
							}
                        }

						@Override
						public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
							FPMSLogger.i("MQTT 연결 실패 : " + throwable.getMessage() + ((throwable.getCause() != null) ? ", " + throwable.getCause().getMessage() : ""));
                        }
                    });
				} catch (MqttException e) {
					FPMSLogger.w("MQTT 연결중 예외 발생 : " + e.getReasonCode() + ", " + e.getMessage());
					reset();
				}finally {
					// Cleared on every exit from the task, including the early return when the
					// options are missing.
					isAttempt = false;
				}
			}
		});
	}

	/**
	 * Create SSLSocketFactory
	 * 플랫폼 기본 TrustManager로 서버 인증서를 검증한다
	 */
	private SSLSocketFactory createSSLSocketFactory() throws MqttSecurityException {
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, null, null);
			return sslContext.getSocketFactory();
		}catch (Exception e){
			// Any setup failure is wrapped so that the caller can log it with a reason code.
			throw new MqttSecurityException(e);
		}
	}

	/**
	 * 수신 메시지 문자열 -> JSON 변환
	 */
	private JSONObject convertToPayload(String str){
		// Each of the three keys, if its value is a JSON string, is replaced by the parsed object;
		// for example {"_A":"{\"k\":1}"} becomes {"_A":{"k":1}}. A parse error in the outer text
		// or in any of these keys makes the whole result null.
		try {
			JSONObject msg = new JSONObject(str);
			if (msg.has("_A")) {
				String _A = msg.getString("_A");
				JSONObject _aJson = new JSONObject(_A);
				msg.put("_A", _aJson);
			}

			if (msg.has("_H")) {
				String _H = msg.getString("_H");
				JSONObject _hJson = new JSONObject(_H);
				msg.put("_H", _hJson);
			}

			if (msg.has("HEADER")) {
				String HEADER = msg.getString("HEADER");
				JSONObject headerJson = new JSONObject(HEADER);
				msg.put("HEADER", headerJson);
			}
			return msg;
		} catch (JSONException e) {
			FPMSLogger.w(e.getMessage());
			return null;
		}
	}

	/**
	 * 지정한 Topic을 구독한다
	 */
	void subscribe(final String topic, final int qos, final OnFPMSListener listener){
		// If there is no connected client the call returns silently and the listener is never
		// called; the listener is also not told about onFailure.
		if (mqttClient == null || !mqttClient.isConnected()){
			return;
		}

		FPMSLogger.i("topic : " + topic + ", qos : " + qos);
		try {
			mqttClient.subscribe(topic, qos, null, new IMqttActionListener() {
				@Override
				public void onSuccess(IMqttToken iMqttToken) {
					FPMSLogger.i("Topic 구독 여부 : " + iMqttToken.isComplete());
					if (listener != null){
						// Runs on a Paho callback thread, not through mainHandler.
						listener.onResult(iMqttToken.isComplete(), null);
					}
				}

				@Override
				public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
					FPMSLogger.i("MQTT Topic 구독 실패 : " + iMqttToken.isComplete() + ", " + throwable.getMessage());
				}
			});
		} catch (MqttException e) {
			FPMSLogger.w("MQTT Topic 구독중 예외 발생 : " + e.getReasonCode() + ", " + e.getMessage());
			reset();
		}
	}

	/**
	 * 푸시메시지 수신확인 메시지 전송
	 */
	private void confirmReceivedPushMessage(PushMessage message){
		FPMSOptions options = FPMSSdk.getOptions(context);
		if (options == null){
			return;
		}

		// For example, app code "X", CNO "1" and message id "9" produce
		// "CMD=getDetail&app_code=X&cno=1&msg_id=9&additional_info=Immediately".
		final String request = "CMD=getDetail&app_code=" + options.getAppCode() + "&cno=" + getCno() + "&msg_id=" + message.getMessageId() + "&additional_info=Immediately";

		publish(options.getReceivedTopic(), request, 2, new OnFPMSListener() {
			@Override
			public void onResult(boolean success, JSONObject json) {
				// The message is marked received only after the broker acknowledges the QoS 2
				// publish; on failure the row stays unacknowledged.
				if (success) {
					FPMSExecutors.getInstance().getDiskIO().execute(new Runnable() {
						@Override
						public void run() {
							dbHelper.receivedMessage(message.getMessageId(), true);
						}
					});
				}
			}

			@Override
			public void onError(FPMSError error) {
				FPMSLogger.w(error.getMessage());
			}
		});
	}

	/**
	 * 지정한 Topic에 메시지를 전송한다
	 */
	void publish(final String topic, final String payload, final int qos, final OnFPMSListener listener){
		// This error is delivered on the caller's thread right away, while later outcomes arrive
		// on the main thread.
		if (mqttClient == null || !mqttClient.isConnected()){
			if (listener != null){
				listener.onError(new FPMSError("MqttClient is null or not connected"));
			}
			return;
		}

		FPMSLogger.d("topic : " + topic + ", qos : " + qos + ", payload size : " + (payload.getBytes()).length + " bytes");
		FPMSLogger.d("payload : " + payload);
		FPMSExecutors.getInstance().getNetworkIO().execute(new Runnable() {
			@Override
			public void run() {
				// Copied into a local because reset or disconnect on another thread may set the
				// field to null between the check and the call.
				FPMSMqttClient client = mqttClient;
				if (client == null){
					mainHandler.obtainMessage(PUBLISH, new FPMSResult(listener, false, "MqttClient is null or not connected")).sendToTarget();
					return;
				}
				try {
					// Not retained, and sent as the bytes of the payload string.
					client.publish(topic, payload.getBytes(), qos, false, null, new IMqttActionListener() {
						@Override
						public void onSuccess(IMqttToken iMqttToken) {
							FPMSLogger.d("MQTT Publish 성공 isComplete : " + iMqttToken.isComplete() + ", messageId : " + iMqttToken.getMessageId());
							mainHandler.obtainMessage(PUBLISH, new FPMSResult(listener, iMqttToken.isComplete(), null)).sendToTarget();
						}

						@Override
						public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
							FPMSLogger.d("MQTT Publish 실패 : " + throwable.getMessage() + ((throwable.getCause() != null) ? ", " + throwable.getCause().getMessage() : ""));
							mainHandler.obtainMessage(PUBLISH, new FPMSResult(listener, false, null)).sendToTarget();

						}
					});
				} catch (MqttException e) {
					FPMSLogger.w("MQTT Publish 예외 발생 : " + e.getReasonCode() + ", " + e.getMessage());
					mainHandler.obtainMessage(PUBLISH, new FPMSResult(listener, false, e.getMessage())).sendToTarget();
					// After the exception is reported, the client is torn down and a new
					// connection is attempted.
					reset();
				}
			}
		});

	}

	/**
	 * MQTT 연결 상태를 체크한다
	 * 로컬 MQTT Ping을 수행한다
	 */
	void checkPing(final OnFPMSListener listener) {
		FPMSExecutors.getInstance().getNetworkIO().execute(new Runnable() {
			@Override
			public void run() {
				// The busy and not-connected answers go to the listener directly on the network
				// thread, not through mainHandler.
				if (isPingChecking){
					if (listener != null){
						listener.onError(new FPMSError("Already checking ping."));
					}
					return;
				}

				FPMSMqttClient client = mqttClient;
				if (client == null || !client.isConnected() || client.getComms() == null){
					if (listener != null){
						listener.onResult(false, null);
					}
					return;
				}

				// Uses Paho's internal comms to queue a PINGREQ at once, outside the keep-alive
				// schedule, tracked by a new token keyed by the client id.
				ClientComms comms = client.getComms();
				String clientId = comms.getClient().getClientId();
				MqttToken token = new MqttToken(clientId);
				ClientState clientState = comms.getClientState();

				if (clientState == null){
					if (listener != null){
						listener.onResult(false, null);
					}
					return;
				}

				try {
					isPingChecking = true;
					clientState.send(new MqttPingReq(), token);
					// Blocks this network thread for up to QUIESCE_TIMEOUT; the reported result is
					// whether the token completed.
					token.waitForCompletion(QUIESCE_TIMEOUT);

					boolean isConnected = token.isComplete();
					mainHandler.obtainMessage(PING, new FPMSResult(listener, isConnected, null)).sendToTarget();
				} catch (MqttException e) {
					FPMSLogger.w(e.getMessage());
					mainHandler.obtainMessage(PING, new FPMSResult(listener, false, e.getMessage())).sendToTarget();
				}finally {
					// Cleared on every path, so a failed ping does not block later checks.
					isPingChecking = false;
				}
			}
		});
	}

	/**
	 * 전송에 사용할 CNO를 가져온다
	 */
	String getCno(){
		// The stored app_code comes first and the options' app code is the fallback; if both are
		// empty, getCno is called with the empty string.
		String appCode = FPMSPreferences.getInstance(context).getString("app_code", "");
		if (TextUtils.isEmpty(appCode)) {
			FPMSOptions options = FPMSSdk.getOptions(context);
			if (options != null && !TextUtils.isEmpty(options.getAppCode())){
				appCode = options.getAppCode();
			}
		}

		return FPMSSdk.getCno(context, appCode);
	}


	/**
	 * MQTT Client 초기화하고 재접속 시도한다
	 */
	private void reset(){
		// disconnect already clears both fields; attemptConnect then builds a new client and
		// persistence while reusing the existing options and ping sender.
		disconnect();
		persistence = null;
		mqttClient  = null;

		attemptConnect();
	}

	/**
	 * MQTT 연결을 종료한다
	 * -> 진행중인 작업의 완료를 위해 최대 3000ms의 대기시간을 준다.
	 */
	private void disconnect(){
		FPMSLogger.v("MQTT 연결 종료");
		if (mqttClient == null){
			return;
		}

		try {
			// The disconnect is asynchronous with a 3000 ms quiesce, but the fields are cleared in
			// finally at once, so a new client can be created while the old one is still closing.
			mqttClient.disconnect(QUIESCE_TIMEOUT, null, new IMqttActionListener() {
				@Override
				public void onSuccess(IMqttToken iMqttToken) {
					FPMSLogger.i("MQTT 연결 종료 성공 : " + iMqttToken.isComplete() + ", messageId : " + iMqttToken.getMessageId());
				}

				@Override
				public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
					FPMSLogger.i("MQTT 연결 종료 실패 : " + iMqttToken.isComplete() + ", " + throwable.getMessage());
				}
			});
		} catch (MqttException e) {
			FPMSLogger.w("MQTT 연결 종료중 예외 발생 : " + e.getReasonCode() + ", " + e.getMessage());
		}finally {
			persistence = null;
			mqttClient = null;
		}
	}

	/**
	 * MQTT Client 백그라운드 시작함수
	 *
	 */
	void startRetrySchedule(long delay){
		// Only the first call registers and schedules; later calls, and their delay, are ignored
		// until close clears the receiver.
		if (connectReceiver == null){
			awakeTime = System.currentTimeMillis();

			connectReceiver = new ConnectReceiver();
			
			IntentFilter filter = new IntentFilter();
			filter.addAction(connectReceiverAction);
			
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			context.registerReceiver(connectReceiver, filter);
			// Request code 0 with FLAG_UPDATE_CURRENT, so every schedule call reuses one
			// PendingIntent and replaces the pending alarm.
			pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(connectReceiverAction), PendingIntent.FLAG_UPDATE_CURRENT);
			schedule(delay);
		}
	}

	/**
	 * MQTT Client backgound 스케줄 지정함수
	 */
	private void schedule(long delay) {
		// Absolute wall-clock time: with a delay of 10000 ms at time T the alarm fires at T +
		// 10000 and wakes the device.
		long millisTime = System.currentTimeMillis() + delay;
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		// From M on, the alarm also fires in Doze; from KitKat on, setExact is used because plain
		// set became inexact there. Each alarm fires once, so the receiver must reschedule.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, millisTime, pendingIntent);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, millisTime, pendingIntent);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, millisTime, pendingIntent);
		}
	}

	private void acquireWakeLock(){
		PowerManager powerMgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// Each call creates a new partial wake lock and overwrites the field, and restarts the
		// wake-up interval.
		wakeLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getSimpleName());
		wakeLock.acquire();
		awakeTime = System.currentTimeMillis();
		FPMSLogger.d("awakeTime : " + awakeTime);
	}

	private void releaseWakeLock(){
		// Only the most recently created lock is released, and only while it is held.
		if (wakeLock != null && wakeLock.isHeld()){
			wakeLock.release();
		}
	}

	/**
	 * MQTT Client 종료 함수
	 */
	void close(){
		// Disconnects, unregisters the receiver (an IllegalArgumentException for one that is not
		// registered is ignored) and cancels the alarm; clearing the receiver lets
		// startRetrySchedule run again.
		disconnect();

		if (connectReceiver != null){
			FPMSLogger.v("AlarmReceiver unregistering...");
			try{
				context.unregisterReceiver(connectReceiver);
			}catch(IllegalArgumentException e){

			}
			connectReceiver = null;
		}

		if (pendingIntent != null){
			FPMSLogger.v("AlarmManager canceling...");
			((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
		}
	}

	/**
	 * GCM/FCM으로 수신한 공개 푸시 메시지를 처리한다
	 */
	void receivePublicPushMessage(Bundle extras, FPMSJobIntentService service){
		FPMSOptions options = FPMSSdk.getOptions(context);
		if (options == null) {
			return;
		}

		// Public pushes are processed only when GCM or FCM is enabled.
		if (options.isUseGCM() || options.isUseFCM()) {
			JSONObject payload = convertToJsonFromBundle(extras);
			// A null result means a nested key held invalid JSON; an empty bundle gives an empty
			// object; both are ignored.
			if (payload != null && payload.length() != 0){
				/**********************************************************************
				 * PUSH 타입은 MSG_ID로 상세 데이터를 조회한 후 전달한다.
				 ***********************************************************************/
				final PushMessage message = new PushMessage(payload, true, service);
				if (message.getMessageType().equals("PUSH")) {
					// A PUSH is fetched in full by id; the two text fields in the response DATA
					// are decoded and placed under DATA in the payload's _A object, and the result
					// is delivered as a new PushMessage.
					FPMSSdk.getDetail(options.getAppCode(), getCno(), message.getMessageId(), new OnFPMSListener() {
						@Override
						public void onResult(boolean success, JSONObject json) {
							if (!success){
								return;
							}

							try {
								JSONObject data = json.getJSONObject("DATA");
								data.put("TXT_DTL_CN", FPMSUtil.decodeToUTF8(data.getString("TXT_DTL_CN")));
								data.put("MSG_CN", FPMSUtil.decodeToUTF8(data.getString("MSG_CN")));
								payload.getJSONObject("_A").put("DATA", data);
								deliveryMessage(new PushMessage(payload, true, service));
							} catch (SQLiteException e) {
								FPMSLogger.w(e.getMessage());
							} catch (JSONException e) {
								FPMSLogger.w(e.getMessage());
								FPMSExecutors.getInstance().getDiskIO().execute(new Runnable() {
									@Override
									public void run() {
										dbHelper.deletePushMessage(message.getMessageId());
									}
								});
							}
						}

						@Override
						public void onError(FPMSError error) {
							FPMSLogger.w(error.getMessage());
						}
					});
				}else{
					// Non-PUSH types are delivered as they arrived.
					deliveryMessage(message);
				}
			}
		}
	}

	private JSONObject convertToJsonFromBundle(Bundle bundle){
		JSONObject payload = new JSONObject();
		// The three nested keys must hold JSON text and are parsed into objects; other values are
		// copied as they are. A single parse error discards the whole bundle.
		for (String key : bundle.keySet()){
			try {
				if (key.equals("_A")
						|| key.equals("_H")
						|| key.equals("HEADER")) {
					payload.put(key, new JSONObject(bundle.getString(key)));
				} else {
					payload.put(key, bundle.get(key));
				}
			} catch (JSONException e) {
				FPMSLogger.w(e.getMessage());
				return null;
			}
		}
		return payload;
	}

	/**
	 * 퍼블릭 푸시 수신 확인 결과 전송
	 */
	void confirmReceivedPublicPushMessage(String messageId){
		// Returns when there is no id to acknowledge, such as a null or empty result from the
		// unacknowledged lookup.
		if (TextUtils.isEmpty(messageId)){
			return;
		}

		FPMSOptions options = FPMSSdk.getOptions(context);
		if (options == null){
			return;
		}
		FPMSLogger.d("messageId : " + messageId);
		// For a public push, fetching its detail is the acknowledgement; only success marks the
		// row received, and errors leave it as it was.
		FPMSSdk.getDetail(options.getAppCode(), getCno(), messageId, new OnFPMSListener() {
			@Override
			public void onResult(boolean success, JSONObject json) {
				if (success) {
					FPMSExecutors.getInstance().getDiskIO().execute(new Runnable() {
						@Override
						public void run() {
							FPMSDBHelper.getInstance(context).receivedMessage(messageId, true);
						}
					});
				}
			}

			@Override
			public void onError(FPMSError error) {

			}
		});

    }

	/**
	 * Handles both the alarm broadcast and connectivity changes on the thread that delivers
	 * receiver callbacks.
	 */
	private class ConnectReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			FPMSOptions options = FPMSSdk.getOptions(context);
			if (options == null){
				// Without options it only retries in 10 seconds, so the alarm chain keeps running.
				schedule(10000L);
				return;
			}

			String action = intent.getAction();
			FPMSLogger.v("action : " + action);
			if (TextUtils.isEmpty(action)){
				return;
			}

			if (action.equals(connectReceiverAction)){
				/**
				 *  설정한 wakeUp주기마다 미수신 푸시메시지의
				 *  수신확인을 전송한다
				 */
				long interval = System.currentTimeMillis() - awakeTime;
				// For example, with a wake-up interval of 600000 ms, an alarm 300000 ms after
				// awakeTime does nothing here, while one at 600000 ms or later takes a wake lock
				// and acknowledges one stored message; acquireWakeLock then restarts the interval.
				if (interval >= options.getWakeUpInterval()){
					acquireWakeLock();
					confirmReceivedPublicPushMessage(dbHelper.getUnacknowledgedMessageId());
				}

				if (options.isAutomaticReconnect()){
					attemptConnect();
				}
				// Rescheduled every time because the alarm fires only once; the wake lock is
				// released after the asynchronous calls have been started.
				schedule(options.getScheduleTime());
				releaseWakeLock();
			}else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")){
				// A connectivity change only tries to reconnect; it neither reschedules nor
				// acknowledges.
				if (options.isAutomaticReconnect()){
					attemptConnect();
				}
			}
		}
	}
}
