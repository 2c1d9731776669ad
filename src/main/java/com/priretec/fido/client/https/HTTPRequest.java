/*
 * Fetches a URL's body on a new background thread and reports either the text or a numeric error
 * code with a message. The result goes to an IHTTPCallback or is posted as a Message to an Android
 * Handler. Both entry points run the same loop: open an HTTP or HTTPS connection, apply timeouts
 * and fixed request settings, connect, check the content type, follow some 3xx responses up to
 * five times, then read the body as UTF-8 lines. Codes 9 to 15 tell which step failed.
 * buildResultMessage packs a handler outcome into a Bundle under the four public key constants.
 */
package com.priretec.fido.client.https;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.priretec.fido.client.asm.process.ASM;
import com.priretec.fido.uaf.application.SendUAFResponse;
import com.priretec.fido.uaf.metadata.MetadataTOCPayloadEntry;
import com.priretec.fido.uaf.protocol.DisplayPNGCharacteristicsDescriptors;
import com.dalleria.common.http.RaonHttpManager;
import com.dalleria.common.http.RaonHttpRequest;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.touchen.onepass.sdk.common.RaonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Holds only static members, so callers use the two fetch methods without creating an instance.
 */
public class HTTPRequest {

  /**
   * Tag passed as the first argument of every log call in this class.
   */
  private static final String CLASS_NAME = "HTTPRequest";

  /**
   * Bundle key for the response body; buildResultMessage stores null under it when the fetch
   * failed.
   */
  public static final String DATA = "DATA";

  /**
   * Bundle key for the success flag, true only when a non-empty body was read.
   */
  public static final String RESULT = "RESULT";

  /**
   * Bundle key for the numeric error code: 0 on success, 9 to 15 on failure.
   */
  public static final String ERRORCODE = "ERRORCODE";

  /**
   * Bundle key for the error text, which is null on success.
   */
  public static final String ERRORMSG = "ERRORMSG";

  // 서버 URL
  private static String serverURL;
  
  public static String facetexpired;
  
  public static int timeout;

  // 접속 timeout
  private static int TIMEOUT_CONN = RaonHttpManager.getConnectionTimeoutSec()
                                    * 1000;

  // 데이터 읽기 timeout
  private static int TIMEOUT_READ = RaonHttpManager.getReadTimeoutSec()
                                    * 1000;

  /**
   * Returns as soon as the worker thread starts. onResult or onError is then called from that
   * worker thread, not from the caller's thread, so a callback that touches the UI must switch
   * threads itself.
   */
  @TargetApi(19)
  public static void fetchWithCallback(final String url, final Context context,
      final IHTTPCallback callback) throws IOException {

    OnePassLogger.d(CLASS_NAME, SendUAFResponse.decode(""),
        DisplayPNGCharacteristicsDescriptors.decode(""));
    OnePassLogger.i(CLASS_NAME, SendUAFResponse.decode(""),
        DisplayPNGCharacteristicsDescriptors.decode("") + url);

    // Each call creates its own thread, so concurrent fetches run in parallel and share only the
    // static fields.
    Thread thread = new Thread() {

      @Override
      public void run() {

        // Declared outside the try so the finally block can release whichever connection and
        // readers were opened last, even after an exception.
        HttpURLConnection con = null;
        InputStreamReader isReader = null;
        BufferedReader br = null;

        OnePassLogger.d(CLASS_NAME, SendUAFResponse.decode(""),
            SendUAFResponse.decode(""));
        try {

          OnePassLogger.d(CLASS_NAME, SendUAFResponse.decode(""),
              SendUAFResponse.decode(""));

          // Starts a timing mark that checkTimeEnd closes only after a body has been read; error
          // exits skip checkTimeEnd.
          RaonUtil.checkTimeStart(SendUAFResponse.decode(""));

          // retry drives the do-while, curUrl changes to the redirect target, and retryCnt counts
          // the redirects already followed.
          boolean retry;
          String curUrl = url;
          int retryCnt = 0;
          do {
            retry = false;
            // Static and shared with every other running fetch, so after concurrent calls it holds
            // whichever attempt wrote it last.
            serverURL = curUrl;
            URL apiUrl = new URL(curUrl);
            OnePassLogger.i(CLASS_NAME, SendUAFResponse.decode(""),
                SendUAFResponse.decode("") + curUrl);

            // https 일때
            if (apiUrl.getProtocol()
                .equalsIgnoreCase("https")) {
              con = (HttpsURLConnection) apiUrl.openConnection();

              // Builds an SSL context for this host. When null is returned, the connection keeps
              // the platform's default socket factory.
              SSLContext sslContext = RaonHttpRequest.trustHosts(context,
                  apiUrl.getHost());
              if (sslContext != null) {
                ((HttpsURLConnection) con).setSSLSocketFactory(sslContext.getSocketFactory());
              }

              // http 일때
            } else {
              con = (HttpURLConnection) apiUrl.openConnection();
            }

            // Reports code 9 and ends the thread before any request settings are applied.
            if (con == null) {
              OnePassLogger.e(CLASS_NAME, SendUAFResponse.decode(""),
                  SendUAFResponse.decode(""));

              callback.onError(9, SendUAFResponse.decode(""));
              OnePassLogger.d(CLASS_NAME, SendUAFResponse.decode(""),
                  SendUAFResponse.decode(""));
              return;
            }

            // set properties
            con.setConnectTimeout(TIMEOUT_CONN);
            con.setReadTimeout(TIMEOUT_READ);
            con.setRequestMethod(SendUAFResponse.decode(""));
            con.setRequestProperty(SendUAFResponse.decode(""), SendUAFResponse.decode(""));
            con.setRequestProperty(SendUAFResponse.decode(""), SendUAFResponse.decode(""));
            // Enables reading the response; the caching flags below stop the URL connection cache
            // from serving a stored copy.
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setDefaultUseCaches(false);

            OnePassLogger.i(CLASS_NAME, SendUAFResponse.decode(""),
                SendUAFResponse.decode(""));

            // Opens the network connection with the settings above. Timeouts and connection
            // failures surface as IOException and are reported with code 15.
            con.connect();

            // The content type is checked before the status code, so a redirect response without a
            // matching content type also ends with code 10.
            String contentType = con.getContentType();
            if (contentType == null
                || !contentType.contains(SendUAFResponse.decode(""))) {

              OnePassLogger.e(CLASS_NAME, SendUAFResponse.decode(""),
                  SendUAFResponse.decode(""));

              callback.onError(10, SendUAFResponse.decode("") + contentType);

              OnePassLogger.d(CLASS_NAME, SendUAFResponse.decode(""),
                  SendUAFResponse.decode(""));
              return;
            }

            // A 4xx or 5xx status passes this step. getInputStream then throws for it, so such a
            // status lands in the IOException branch with code 15.
            int responseCode = con.getResponseCode();

            OnePassLogger.i(CLASS_NAME, SendUAFResponse.decode(""),
                SendUAFResponse.decode("") + responseCode);

            // 3xx 응답이면 헤더의 URL로 다시 요청한다 (최대 5회)
            if ((responseCode >= 300) && (responseCode <= 307)
                && (responseCode != 306) && (responseCode != 304)) {

              // The first header must be present and contain a fixed marker; otherwise the 3xx
              // response is read as a normal body.
              String temp;
              if ((temp = con.getHeaderField(SendUAFResponse.decode(""))) != null) {
                if (temp.contains(SendUAFResponse.decode(""))) {
                  // The second header becomes the next URL. With retryCnt rising 0 to 4, five
                  // redirects are followed, so six requests in total. A sixth qualifying redirect,
                  // or a missing header, gives code 11.
                  if ((curUrl = con.getHeaderField(SendUAFResponse.decode(""))) != null
                      && retryCnt < 5) {
                    retryCnt++;
                    retry = true;
                  } else {
                    callback.onError(11, SendUAFResponse.decode(""));
                    return;
                  }
                }
              }
            }

            // Skipped when a redirect was accepted, so the loop reconnects to curUrl without
            // reading this response.
            if (!retry) {

              OnePassLogger.i(CLASS_NAME, SendUAFResponse.decode(""),
                  SendUAFResponse.decode(""));

              // Only the final, non-redirect response is read here.
              InputStream inStream = con.getInputStream();
              if (inStream == null) {
                OnePassLogger.e(CLASS_NAME, SendUAFResponse.decode(""),
                    SendUAFResponse.decode(""));

                callback.onError(12, SendUAFResponse.decode(""));

                OnePassLogger.d(CLASS_NAME, SendUAFResponse.decode(""),
                    SendUAFResponse.decode(""));
                return;
              }

              // Decodes the body as UTF-8 whatever charset the server declares.
              isReader = new InputStreamReader(inStream, "UTF-8");
              br = new BufferedReader(isReader);

              String strResult = null;

              OnePassLogger.i(CLASS_NAME, SendUAFResponse.decode(""),
                  SendUAFResponse.decode(""));

              StringBuilder sb = new StringBuilder();
              String strLine = null;
              // readLine drops each line terminator, and the same fixed suffix is appended after
              // every line instead.
              while ((strLine = br.readLine()) != null)
                sb.append(strLine + SendUAFResponse.decode(""));
              br.close();

              // Ends the timing mark, but only after the full body has been read.
              RaonUtil.checkTimeEnd(SendUAFResponse.decode(""));
              // A body with no lines leaves the builder empty and takes the code 13 branch. Any
              // text is passed to onResult once, and retry is then false, so the loop ends.
              if ((strResult = sb.toString()) != null
                  && !strResult.equals("")) {
                callback.onResult(strResult);
                retryCnt = 0;
              } else {
                OnePassLogger.e(CLASS_NAME, SendUAFResponse.decode(""),
                    SendUAFResponse.decode(""));

                callback.onError(13, SendUAFResponse.decode(""));

                OnePassLogger.d(CLASS_NAME, SendUAFResponse.decode(""),
                    SendUAFResponse.decode(""));
                return;
              }

            }

          } while (retry);

        } catch (UnsupportedEncodingException e) {

          // UnsupportedEncodingException is caught before IOException because it is a subclass; in
          // the other order this branch could never run.
          OnePassLogger.e(CLASS_NAME, SendUAFResponse.decode(""),
              SendUAFResponse.decode("") + e.getMessage());
          callback.onError(14, e.getMessage());

        } catch (IOException e) {

          // Covers a malformed URL, connect and read timeouts, and error statuses thrown by
          // getInputStream, all reported as code 15.
          OnePassLogger.e(CLASS_NAME, SendUAFResponse.decode(""),
              SendUAFResponse.decode("") + e.getMessage());
          callback.onError(15, e.getMessage());

        } catch (Exception e) {

          // Any other exception, such as a runtime error inside the callback, is reported with
          // code 9, the same code used for a null connection.
          OnePassLogger.e(CLASS_NAME, SendUAFResponse.decode(""),
              SendUAFResponse.decode("") + e.getMessage());
          callback.onError(9, e.getMessage());

        } finally {

          // Runs on every exit, including the early returns inside the loop, and disconnects the
          // most recent connection.
          if (con != null) {
            con.disconnect();
          }

          // Each close has its own try, so a failure closing the reader still lets the buffered
          // reader be closed. Closing an already closed stream has no effect.
          if (isReader != null) {
            try {
              isReader.close();
            } catch (Exception e) {

            }
          }

          if (br != null) {
            try {
              br.close();
            } catch (Exception e) {

            }
          }
        }

      }
    };

    // The calling thread returns here at once, while the fetch continues on the new thread.
    thread.start();

    OnePassLogger.d(CLASS_NAME, SendUAFResponse.decode(""),
        DisplayPNGCharacteristicsDescriptors.decode(""));

  }

  /**
   * Same flow and error codes as fetchWithCallback. Here each outcome is sent with
   * handler.sendMessage, so it arrives on the thread that runs the handler's Looper.
   */
  @TargetApi(19)
  public static void fetchWithHandler(final String url, final Context context,
      final Handler handler) throws IOException {

    OnePassLogger.d(CLASS_NAME, SendUAFResponse.decode(""),
        DisplayPNGCharacteristicsDescriptors.decode(""));

    OnePassLogger.i(CLASS_NAME, SendUAFResponse.decode(""),
        DisplayPNGCharacteristicsDescriptors.decode("") + url);

    // Each call starts its own worker thread; exactly one result Message is sent per run, from
    // this thread.
    Thread thread = new Thread() {

      @Override
      public void run() {

        HttpURLConnection con = null;
        InputStreamReader isReader = null;
        BufferedReader br = null;

        try {

          OnePassLogger.d(CLASS_NAME, MetadataTOCPayloadEntry.decode(""),
              ASM.decode(""));
          RaonUtil.checkTimeStart(MetadataTOCPayloadEntry.decode(""));

          URL urlObj = null;
          boolean retry;
          String curUrl = url;
          int retryCnt = 0;

          do {
            retry = false;
            serverURL = curUrl;
            urlObj = new URL(curUrl);
            OnePassLogger.i(CLASS_NAME, ASM.decode(""),
                MetadataTOCPayloadEntry.decode("") + curUrl);

            // https 통신이면
            if (urlObj.getProtocol()
                .equalsIgnoreCase("https")) {

              con = (HttpsURLConnection) urlObj.openConnection();

              SSLContext sslContext = RaonHttpRequest.trustHosts(context,
                  urlObj.getHost());

              if (sslContext != null) {
                ((HttpsURLConnection) con).setSSLSocketFactory(sslContext.getSocketFactory());
              }

            } else {
              con = (HttpURLConnection) urlObj.openConnection();
            }

            if (con == null) {
              OnePassLogger.e(CLASS_NAME, ASM.decode(""),
                  MetadataTOCPayloadEntry.decode(""));

              // Failure messages carry null data, and the Bundle is read on the handler's thread.
              Message msg = buildResultMessage(false, null, 9, ASM.decode(""), handler);
              handler.sendMessage(msg);
              OnePassLogger.d(CLASS_NAME, MetadataTOCPayloadEntry.decode(""),
                  ASM.decode(""));

              return;
            }

            // set properties
            con.setConnectTimeout(TIMEOUT_CONN);
            con.setReadTimeout(TIMEOUT_READ);
            con.setRequestMethod(MetadataTOCPayloadEntry.decode(""));
            con.setRequestProperty(ASM.decode(""), MetadataTOCPayloadEntry.decode(""));
            con.setRequestProperty(ASM.decode(""), MetadataTOCPayloadEntry.decode(""));
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setDefaultUseCaches(false);

            OnePassLogger.i(CLASS_NAME, ASM.decode(""),
                MetadataTOCPayloadEntry.decode(""));

            con.connect();

            String contentType = con.getContentType();
            if (contentType == null
                || !contentType.contains(ASM.decode(""))) {

              OnePassLogger.e(CLASS_NAME, MetadataTOCPayloadEntry.decode(""),
                  ASM.decode(""));

              Message msg = buildResultMessage(false, null, 10,
                  MetadataTOCPayloadEntry.decode("") + contentType, handler);
              handler.sendMessage(msg);

              OnePassLogger.d(CLASS_NAME, ASM.decode(""),
                  MetadataTOCPayloadEntry.decode(""));

              return;
            }

            int responseCode = con.getResponseCode();

            OnePassLogger.i(CLASS_NAME, ASM.decode(""),
                MetadataTOCPayloadEntry.decode("") + responseCode);

            // 3xx 응답이면 헤더의 URL로 다시 요청한다 (최대 5회)
            if ((responseCode >= 300) && (responseCode <= 307)
                && (responseCode != 306) && (responseCode != 304)) {

              String temp = null;

              if ((temp = con.getHeaderField(ASM.decode(""))) != null) {
                if (temp.contains(MetadataTOCPayloadEntry.decode(""))) {

                  // Same limit as the callback variant: five redirects at most, then code 11.
                  if ((curUrl = con.getHeaderField(ASM.decode(""))) != null
                      && retryCnt < 5) {
                    retryCnt++;
                    retry = true;
                  } else {

                    OnePassLogger.e(CLASS_NAME, MetadataTOCPayloadEntry.decode(""),
                        ASM.decode(""));

                    Message msg = buildResultMessage(false, null, 11,
                        MetadataTOCPayloadEntry.decode(""), handler);
                    handler.sendMessage(msg);

                    OnePassLogger.d(CLASS_NAME, ASM.decode(""),
                        MetadataTOCPayloadEntry.decode(""));
                    return;
                  }
                }
              }
            }

            if (!retry) {

              OnePassLogger.i(CLASS_NAME, ASM.decode(""),
                  MetadataTOCPayloadEntry.decode(""));

              // Reached only when no redirect was accepted. A 4xx or 5xx status makes this call
              // throw, and the handler then receives code 15.
              InputStream inStream = con.getInputStream();
              if (inStream == null) {

                OnePassLogger.e(CLASS_NAME, ASM.decode(""),
                    MetadataTOCPayloadEntry.decode(""));

                Message msg = buildResultMessage(false, null, 12,
                    ASM.decode(""), handler);
                handler.sendMessage(msg);

                OnePassLogger.d(CLASS_NAME, MetadataTOCPayloadEntry.decode(""),
                    ASM.decode(""));

                return;
              }

              isReader = new InputStreamReader(inStream, "UTF-8");
              br = new BufferedReader(isReader);

              String strResult = null;

              OnePassLogger.i(CLASS_NAME, MetadataTOCPayloadEntry.decode(""),
                  ASM.decode(""));

              StringBuilder sb = new StringBuilder();
              String strLine = null;
              // Joins the lines with the fixed suffix, as in the callback variant.
              while ((strLine = br.readLine()) != null)
                sb.append(strLine + MetadataTOCPayloadEntry.decode(""));
              br.close();

              RaonUtil.checkTimeEnd(ASM.decode(""));
              if ((strResult = sb.toString()) != null
                  && !strResult.equals("")) {

                Message msg = handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putBoolean(HTTPRequest.RESULT, true);
                bundle.putString(HTTPRequest.DATA, sb.toString());
                msg.setData(bundle);
                // The Message sent carries result true, the body, error code 0 and a null message.
                msg = buildResultMessage(true, sb.toString(), 0, null, handler);
                handler.sendMessage(msg);

                retryCnt = 0;
              } else {

                OnePassLogger.e(CLASS_NAME, MetadataTOCPayloadEntry.decode(""),
                    ASM.decode(""));

                Message msg = buildResultMessage(false, null, 13,
                    MetadataTOCPayloadEntry.decode(""), handler);
                handler.sendMessage(msg);

                OnePassLogger.d(CLASS_NAME, ASM.decode(""),
                    MetadataTOCPayloadEntry.decode(""));

                return;
              }

            }

          } while (retry);

        } catch (UnsupportedEncodingException e) {
          OnePassLogger.e(CLASS_NAME, ASM.decode(""),
              MetadataTOCPayloadEntry.decode("") + e.getMessage());

          // Listed before the IOException branch because UnsupportedEncodingException is its
          // subclass.
          Message msg = buildResultMessage(false, null, 14, e.getMessage(), handler);
          handler.sendMessage(msg);

        } catch (IOException e) {

          OnePassLogger.e(CLASS_NAME, ASM.decode(""),
              MetadataTOCPayloadEntry.decode("") + e.getMessage());

          // Timeouts, connection failures and HTTP error statuses reach the handler with code 15.
          Message msg = buildResultMessage(false, null, 15, e.getMessage(), handler);
          handler.sendMessage(msg);

        } catch (Exception e) {

          OnePassLogger.e(CLASS_NAME, ASM.decode(""),
              MetadataTOCPayloadEntry.decode("") + e.getMessage());

          Message msg = buildResultMessage(false, null, 9, e.getMessage(), handler);
          handler.sendMessage(msg);

        } finally {

          // Cleanup matches the callback variant: disconnect, then close both readers and ignore
          // close errors.
          if (con != null) {
            con.disconnect();
          }

          if (isReader != null) {
            try {
              isReader.close();
            } catch (Exception e) {

            }
          }

          if (br != null) {
            try {
              br.close();
            } catch (Exception e) {

            }
          }
        }

      }
    };
    // The calling thread continues at once, and the outcome arrives later as a handler message.
    thread.start();
    OnePassLogger.d(CLASS_NAME, SendUAFResponse.decode(""),
        DisplayPNGCharacteristicsDescriptors.decode(""));

  }

  /**
   * Takes the Message from the given handler, so it is already targeted at that handler and only
   * needs sending. On success callers pass data with code 0 and a null message; on failure null
   * data with a code from 9 to 15.
   */
  private static Message buildResultMessage(boolean result, String str,
      int errorCode, String errorMsg, Handler handler) {

    OnePassLogger.d(CLASS_NAME, SendUAFResponse.decode(""),
        DisplayPNGCharacteristicsDescriptors.decode(""));

    OnePassLogger.i(CLASS_NAME, SendUAFResponse.decode(""),
        DisplayPNGCharacteristicsDescriptors.decode("") + result);

    OnePassLogger.i(CLASS_NAME, SendUAFResponse.decode(""),
        DisplayPNGCharacteristicsDescriptors.decode("") + str);

    OnePassLogger.i(CLASS_NAME, SendUAFResponse.decode(""),
        DisplayPNGCharacteristicsDescriptors.decode("") + errorCode);

    OnePassLogger.i(CLASS_NAME, SendUAFResponse.decode(""),
        DisplayPNGCharacteristicsDescriptors.decode("") + errorMsg);

    // obtainMessage may reuse a pooled Message instead of allocating a new one.
    Message msg = handler.obtainMessage();
    Bundle bundle = new Bundle();
    // All four keys are always written, so the receiver can read them all without checking which
    // ones exist; the absent side is null or 0.
    bundle.putBoolean(HTTPRequest.RESULT, result);
    bundle.putInt(HTTPRequest.ERRORCODE, errorCode);
    bundle.putString(HTTPRequest.ERRORMSG, errorMsg);
    bundle.putString(HTTPRequest.DATA, str);

    msg.setData(bundle);

    OnePassLogger.d(CLASS_NAME, SendUAFResponse.decode(""),
        DisplayPNGCharacteristicsDescriptors.decode(""));

    return msg;
  }

}
