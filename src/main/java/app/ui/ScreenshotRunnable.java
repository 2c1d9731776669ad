/*
 * Captures the activity window as a JPEG under the public DCIM directory and reports the outcome
 * to the web page. run draws the root view into a bitmap of the view's size, writes it under a
 * timestamped file name and broadcasts the file's URI. It then builds a JSON object with a status
 * and a message, wraps it into a script and hands it to KNBJSInterface.appController. A failure at
 * any step still produces a script, carrying the exception message.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.syneno.smart.ui.comm.BaseMainActivity;
import com.syneno.smart.ui.fpms.web.ResponseToWebview;
import com.syneno.smart.ui.web.KNBJSInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.dm7.barcodescanner.zxing.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenshotRunnable implements Runnable {
   public final KNBJSInterface owner;
   
   public ScreenshotRunnable(KNBJSInterface jsInterface) {
      owner = jsInterface;
   }
   
   @Override
   public void run() {
      OutputStream stream = null;
      String status;
      String message;

      try {
         // owner.context must be a BaseMainActivity; if it is not, the cast throws and the catch
         // reports a failure.
         View rootView = ((BaseMainActivity)owner.context).getWindow().getDecorView().getRootView();
         // Focus and pressed state are cleared before drawing so that highlights do not appear in
         // the capture.
         rootView.clearFocus();
         rootView.setPressed(false);
         rootView.invalidate();
         // A view that has not been laid out has width or height 0, and createBitmap then throws,
         // which ends in the failure branch.
         Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
         rootView.draw(new Canvas(bitmap));
         String timestamp = new SimpleDateFormat(R.decode("")).format(new Date());
         String fileName = new StringBuilder().insert(0, ResponseToWebview.unscrambleText("")).append(timestamp).append(R.decode("")).toString();
         String dirPath = new StringBuilder().insert(0, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()).append(ResponseToWebview.unscrambleText("")).toString();
         String filePath = new StringBuilder().insert(0, dirPath).append(fileName).toString();
         File dir = new File(dirPath);
         // If the folder cannot be made, the FileOutputStream constructor throws and the catch
         // reports it.
         if (!dir.isDirectory()) {
            dir.mkdirs();
         }

         stream = new FileOutputStream(filePath);
         // Quality 100 is the highest JPEG quality setting.
         bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
         owner.context.sendBroadcast(new Intent(R.decode(""), Uri.parse(new StringBuilder().insert(0, ResponseToWebview.unscrambleText("")).append(filePath).toString())));
         status = R.decode("");
         message = ResponseToWebview.unscrambleText("");
         stream.flush();
      } catch (Exception e) {
         Logger2.logDebug(new StringBuilder().insert(0, R.decode("")).append(e.getMessage()).toString());
         status = ResponseToWebview.unscrambleText("");
         message = e.getMessage();
      } finally {
         // The stream is closed on both paths. A failure to close is ignored so it cannot replace
         // the status already chosen.
         if (stream != null) {
            try {
               stream.close();
            } catch (Exception e) {
               // ignored
            }
         }
      }

      // The JSON is built after the capture's try block, so the page gets a reply for both
      // outcomes. A JSONException here only prints its trace and can leave the object partly
      // filled.
      JSONObject object = new JSONObject();
      try {
         object.put(R.decode(""), status);
         object.put(ResponseToWebview.unscrambleText(""), message);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      String script = new StringBuilder().insert(0, R.decode("")).append(object.toString()).append(ResponseToWebview.unscrambleText("")).toString();
      Logger2.logDebug(script);
      KNBJSInterface.appController.runScriptIfNotEmpty(script);
   }
}
