/*
 * Serves a local HTTP endpoint that routes requests by path: ALIVE.jpg returns a one-pixel JPEG,
 * ALIVE, VERSION and CERTLIST return small JSON status objects, SCRAP runs a list of scripts
 * through SASManager, and any other path gets a 404. handle reads the request text from the raw
 * query for GET or from the body otherwise, unwraps the URL-encoded data and callback parameters
 * through parseQuery, and passes the JSON to processScrap. Every JSON reply has ErrorCode,
 * ErrorMessage and Result keys. When a callback parameter is present, the reply is wrapped as a
 * JSONP call. One SASManager instance is kept in a field between SCRAP requests.
 */
package kr.co.solledor.sasapi.engine.task;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import kr.co.solledor.sasapi.SASManager;
import kr.co.solledor.sasapi.cert.CertManager3;
import kr.co.solledor.sasapi.common.SASEnvironment;
import kr.co.solledor.sasapi.crypt.SeedPublic;
import kr.co.solledor.sasapi.scriptengine.ScriptEngine;
import kr.co.solledor.sasapi.util.Base64;
import kr.co.solledor.sasapi.util.MultiLang;
import kr.co.solledor.sasapi.util.StringUtil;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class HttpTask implements HttpHandler {

    /**
     * Created lazily by processScrap on the first SCRAP request with a non-empty InputList, and
     * reset to null after each request unless Dsnc is "S", so "S" lets the next request reuse the
     * same manager.
     */
    private SASManager sasManager = null;

    /**
     * Headers go out with length 0 before any work, so the reply is streamed and every outcome is
     * still sent with status 200; the outcome is reported only through ErrorCode. Returns the
     * reply text, and the caller writes it.
     */
    private String processScrap(HttpExchange httpExchange, String jsonText) throws IOException {
        Headers h = httpExchange.getResponseHeaders();
        h.set("Content-Type", "text/html;charset=UTF-8");
        h.set("Access-Control-Allow-Origin", "*");
        httpExchange.sendResponseHeaders(200, 0);

        JSONParser parser = new JSONParser();
        JSONObject jsonReq = null;
        
        String errorLang = "";
        
        // A request that is not a JSON object leaves jsonReq null, and the 80000001 reply below is
        // chosen.
        try {
        	jsonReq = (JSONObject) parser.parse(jsonText);
        } catch (Exception e1) {
        	// With no parsed ErrorLang, the language is guessed from the raw text, for example a
        	// body containing "/ENG/" gets an English message; otherwise errorLang stays empty.
        	if( jsonText.indexOf("/JPN/") >= 0) {
                errorLang = "JPN";
        	} else if( jsonText.indexOf("/ENG/") >= 0) {
                errorLang = "ENG";
        	}
        }

        JSONObject jsonRes = new JSONObject();
        JSONObject jsonResult = new JSONObject();
        if(jsonReq == null) {
    		jsonRes.put("ErrorCode", "80000001");
			jsonRes.put("ErrorMessage", MultiLang.getErrorMessage( "80000001", errorLang));
            jsonRes.put("Result", jsonResult);
            
        } else {        
	        JSONArray inputList = null;
	        String transJob = "";
	        String dsnc = "";
	        String randomBytes = null;
	        try {
	            inputList = (JSONArray)jsonReq.get("InputList");
	            dsnc = (String)jsonReq.get("Dsnc");
	            transJob = (String)jsonReq.get("Trans");
	            // Replaces any language guessed above; when the key is absent the value becomes
	            // null.
	            errorLang = (String)jsonReq.get("ErrorLang");
	        } catch (Exception e) {
	            e.printStackTrace();
	            inputList = null;
	        }
	        try {
	        	randomBytes = (String)jsonReq.get("random-bytes");
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	
	        JSONArray jsonArray = new JSONArray();
	        // An empty or missing InputList skips the manager entirely and falls to the final
	        // else, which reports success with an empty ResultList.
	        if( inputList != null && inputList.size() != 0) {
	            if (sasManager == null) {
	                try {
	                    sasManager = SASManager.getInstance(false);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                    sasManager = null;
	                }
	            }
	            if (sasManager != null) {
	                ScriptEngine.contextEnter();
	                SeedPublic FidoSession = null;
	                // When random-bytes is present, its Base64 value seeds a SeedPublic key; the
	                // session is also stored on the manager under "Crypto" so scripts can use it,
	                // and the same session encrypts the whole result list at the end.
	                if( randomBytes != null) {
	                    byte[] randomBytesByte = null;
		                try {
		                    randomBytesByte = Base64.decode( randomBytes);
		                } catch (Exception e) {
		                	e.printStackTrace();
		                    jsonRes.put("ErrorCode", "8000F104");
		        			jsonRes.put("ErrorMessage", MultiLang.getErrorMessage( "8000F104", errorLang));
		                    jsonRes.put("Result", jsonResult);
		                    // Returns early with 8000F104 and skips the rest of the request,
		                    // including the Dsnc release step below.
		                    return jsonRes.toJSONString();
		                }
		                if( randomBytesByte != null) {
		                    FidoSession = new SeedPublic();
		                    FidoSession.driveKeyFromByteArray( randomBytesByte);
		                    FidoSession.setBinaryMode( SeedPublic.BASE64_MODE);
		                    FidoSession.setPrefix( "|SASAPI_Encrypt|");
		                    sasManager.setObject( FidoSession, "Crypto");
		                }
	                }
	                // Scripts see the caller's origin, taken from the Referer header, as the app
	                // name; an absent Referer gives an empty string.
	                SASEnvironment.setString( "_SAS_CONFIG_APPNAME", extractOrigin(httpExchange.getRequestHeaders().getFirst("Referer")));
	                
	                // Each input is run in order with its index. By default every result is
	                // appended, so three inputs give three entries in ResultList.
	                for (int ii = 0; ii < inputList.size(); ii++) {
	                    String retValue = "";
	                    boolean retryAction = true;
	                    try {
	                        retValue = sasManager.run(ii, inputList.get(ii).toString());
	                        // Any result containing the text CallBackfunc stops the loop after
	                        // that result.
	                        if (retValue.indexOf("CallBackfunc") >= 0) {
	                            retryAction = false;
	                        }
	                        // Trans names one job: if a result's Job equals it and its
	                        // Output.ErrorCode is not 00000000, the loop stops there. Parsing here
	                        // needs the result to be JSON with an Output object; otherwise the
	                        // catch below replaces the result with an error entry.
	                        if( !StringUtil.isNull(transJob)) {
		                        JSONObject ret = new JSONObject();
		                        ret = (JSONObject)parser.parse( retValue);
		                        if( transJob.equals(ret.get("Job"))) {
		                        	if( !"00000000".equals( (String)((JSONObject)ret.get("Output")).get("ErrorCode")) ) {
		                        		retryAction = false;
		                        	}
		                        }
	                        }
	                        // a callback request or a failed transaction job ends the run after its result
	                        if( !retryAction) {
		                        jsonArray.add( parseJson( retValue));
		                        break;
	                        }
	                    } catch (Exception ex) {
	                        ex.printStackTrace();
	                        // A failure in one input becomes an 8000F104 entry for that index, and
	                        // the loop goes on to the next input.
	                        retValue = "{\n" +
	                                                "\"Output\": {\n" +
	                                                "      \"ErrorCode\": \"8000F104\",\n" +
	                                                "      \"ErrorMessage\": \"" + MultiLang.getErrorMessage( "8000F104", errorLang) + "\"\n" +
	                                                "   }\n" +
	                                                "}";
	                    }
                        // parseJson gives null for text that is not a JSON object, so a non-JSON
                        // script result appears as null in the list.
                        jsonArray.add( parseJson( retValue));
	                    
	                }
	                if (FidoSession == null) {
		        		jsonResult.put("ResultList", jsonArray);
	                } else {
	        			// With a session, ResultList becomes one encrypted string over the
	        			// serialized array instead of the array itself.
	        			String resultList = jsonArray.toJSONString();
		        		jsonResult.put("ResultList", FidoSession.enc( resultList));
	                }
	    			jsonRes.put("ErrorCode", "00000000");
	    			jsonRes.put("ErrorMessage", "");
	                
	            } else {
	    			// The manager could not be created: Result stays an empty object.
	    			jsonRes.put("ErrorCode", "8000F104");
	    			jsonRes.put("ErrorMessage", MultiLang.getErrorMessage( "8000F104", errorLang));
	            }
	            jsonRes.put("Result", jsonResult);
	        
	            // Any Dsnc other than "S", including a missing one, releases the manager; finally
	            // makes sure the field is cleared even when release throws.
	            if( !"S".equals(dsnc)) {
	                try {
	                    sasManager.release();
	                } catch (Exception e) {
	                    e.printStackTrace();
	                } finally {
	                    sasManager = null;
	                }
	            }
	        } else {
        		jsonResult.put("ResultList", jsonArray);
    			jsonRes.put("ErrorCode", "00000000");
    			jsonRes.put("ErrorMessage", "");
	            jsonRes.put("Result", jsonResult);
	        }
        }
        return jsonRes.toJSONString();
    }

    /**
     * Splits form-style text on "&" and then "=", without URL-decoding; handle decodes the values
     * it uses. For example "callback=cb&data=%7B%7D" gives callback "cb" and data "%7B%7D". A pair
     * with no "=" maps to an empty string, and a repeated key keeps its last value. Returns null
     * only if splitting throws.
     */
    private static Map parseQuery(String query) {
        Map params = new HashMap();
       
        try {
        	
            String[] RetryAction = query.split("&");
            
            for (String param : RetryAction) {
					String[] keyValue = param.split("=");
				
					if(keyValue.length>1){
						
		
						params.put(keyValue[0], keyValue[1]);
					
					}else{
						params.put(keyValue[0], "");
						
					}
				
			}
			return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
		return null;
       
    }

    /**
     * Always encodes as UTF-8, whatever charset the request used; the Content-Type headers set
     * above also declare UTF-8.
     */
    private static void writeBody(OutputStream os, String text) throws IOException {
        byte[] b = text.getBytes("UTF-8");
        if (os == null || b == null)
            return;
        os.write(b);
    }

    /**
     * Returns null instead of throwing when the text is not a JSON object.
     */
    private static JSONObject parseJson(String jsonStr) {
        JSONParser parser = new JSONParser();
        JSONObject jsonObj = null;
        try {
        	jsonObj = (JSONObject)parser.parse(jsonStr);
        }catch(Exception e) {

        }
        return jsonObj;
    }

    private static String extractOrigin(String requestHeader) {
        if( StringUtil.isNull(requestHeader)) {
        	return "";
        }
        try {
        	requestHeader = requestHeader.trim();
        	requestHeader = java.net.URLDecoder.decode(requestHeader, "UTF-8");
        	
        	// Reads the decoded characters back as ISO-8859-1 bytes and decodes those as UTF-8,
        	// turning UTF-8 bytes that were decoded one byte per character back into their
        	// characters.
        	requestHeader = new String(requestHeader.getBytes("iso-8859-1"), "utf-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return requestHeader;
        }

        String retVal = requestHeader;
        
        try {
        	if( !"".equals(retVal)) {
	            URL url = new URL(requestHeader);
	            retVal =  url.getProtocol() + "://" + url.getHost();
        	}
        }catch (MalformedURLException e) {
        }
        return retVal;
    }

    @Override
    public void handle(HttpExchange httpExchange) throws IOException {
        String requestMethod = httpExchange.getRequestMethod();
        String engineReq = httpExchange.getRequestURI().toString();
        
        String requestCharset = httpExchange.getRequestHeaders().getFirst("content-type");
        String charset = "";
        // Takes the charset parameter from Content-Type: "application/x-www-form-urlencoded;
        // charset=EUC-KR" gives "EUC-KR", ending early at a following ";". Without one, UTF-8 is
        // used for both the body and the URL decoding.
        if( requestCharset != null && requestCharset.indexOf("charset=") > 0) {
            int idx = requestCharset.indexOf("charset=") + "charset=".length();
            if( requestCharset.indexOf(";", idx) > 0) {
                charset = requestCharset.substring(idx, requestCharset.indexOf(";", idx));
            } else {
                charset = requestCharset.substring(idx);
            }
        }
        
        if (charset.length() == 0) {
            charset = "UTF-8";
        }

        // Reduces the URI to the bare route, for example "/SCRAP?data=..." becomes "SCRAP", which
        // the branches below match ignoring case.
        if (engineReq.startsWith("/")) {
            engineReq = engineReq.substring(1);
        }

        int p = engineReq.indexOf("?");
        if (p != -1) {
            engineReq = engineReq.substring(0, p);
        }

        String bodyText = null;
        if (requestMethod.equalsIgnoreCase("GET")) {
        	// For GET, the still-encoded query string is used as the request text, so GET and POST
        	// both go through the same parseQuery step.
        	bodyText = httpExchange.getRequestURI().getRawQuery();
        } else {
            InputStream is = httpExchange.getRequestBody();
	        if (is != null) {
	            int readLen;
	            byte[] buffer = new byte[1024];
	            ByteArrayOutputStream baos = new ByteArrayOutputStream();
	            // Reads the whole body, 1024 bytes at a time, until the stream ends.
	            while ((readLen = is.read(buffer)) >= 0) {
	                baos.write(buffer, 0, readLen);
	            }
	            baos.flush();
	            byte[] b = baos.toByteArray();
	            baos.close();
	            if (b != null && b.length != 0)
	                bodyText =  new String(b, charset);
	            else
	                bodyText =  "";
	        } else {
	            bodyText =  null;
	        }
        }

        String jsonText = null;
        String callback = null;
        // A form-encoded request carries the JSON in data and an optional JSONP function name in
        // callback; both are URL-decoded with the request charset.
        if (bodyText != null) {
        	Map reqMap = null;
			try {
				reqMap = HttpTask.parseQuery( bodyText);
			} catch (Exception e) {
			}
			if( reqMap != null) {
				callback = (String) reqMap.get("callback");
				jsonText = (String) reqMap.get("data");
				
				if (callback != null) {
                    callback = URLDecoder.decode(callback.toString(), charset);
                }
			
				if (jsonText != null) {
                    jsonText = URLDecoder.decode(jsonText.toString(), charset);
                }
			}
			
           
        }
        // When there is no data parameter, the whole body is passed to SCRAP as it is, so a plain
        // JSON POST body also works.
        if (jsonText != null)
            bodyText = jsonText;

        String result = null;
        if (engineReq.equalsIgnoreCase("ALIVE.jpg")) {
            Headers h = httpExchange.getResponseHeaders();
            h.set("Content-Type", "image/*");
            h.set("Access-Control-Allow-Origin", "*"); //CORS
            httpExchange.sendResponseHeaders(200, 0);
            // A 1x1 black JPEG; a caller can load it as an image to check that the server is up,
            // and the CORS header is set here as well.
            BufferedImage bufferedImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
            bufferedImage.setRGB(0, 0, 0);
            OutputStream out = httpExchange.getResponseBody();
            // Turns off the disk cache so ImageIO writes straight to the response stream.
            ImageIO.setUseCache(false);
            ImageIO.write(bufferedImage, "jpg", out);
            out.flush();
            out.close();
        } else if (engineReq.equalsIgnoreCase("ALIVE")) {
            Headers h = httpExchange.getResponseHeaders();
            h.set("Content-Type", "text/html;charset=UTF-8");
            h.set("Access-Control-Allow-Origin", "*"); //CORS
            httpExchange.sendResponseHeaders(200, 0);
            JSONObject jsonRes = new JSONObject();
            JSONObject jsonResult = new JSONObject();
            jsonResult.put("Alive", "true");
            jsonRes.put("ErrorCode", "00000000");
            jsonRes.put("ErrorMessage", "");
            jsonRes.put("Result", jsonResult);
            result = jsonRes.toJSONString();
        } else if (engineReq.equalsIgnoreCase("VERSION")) {
            Headers h = httpExchange.getResponseHeaders();
            h.set("Content-Type", "text/html;charset=UTF-8");
            h.set("Access-Control-Allow-Origin", "*"); //CORS
            httpExchange.sendResponseHeaders(200, 0);

            JSONObject jsonRes = new JSONObject();
            JSONObject jsonResult = new JSONObject();
            String sasApiVersion = SASEnvironment.getString( "_SAS_CONFIG_VERSION");
            jsonResult.put("Version", sasApiVersion);
            jsonRes.put("ErrorCode", "00000000");
            jsonRes.put("ErrorMessage", "");
            jsonRes.put("Result", jsonResult);
            result = jsonRes.toJSONString();
        } else if (engineReq.equalsIgnoreCase("CERTLIST")) {
            Headers h = httpExchange.getResponseHeaders();
            h.set("Content-Type", "text/html;charset=UTF-8");
            h.set("Access-Control-Allow-Origin", "*"); //CORS
            httpExchange.sendResponseHeaders(200, 0);
            JSONObject jsonRes = new JSONObject();
            JSONObject jsonResult = new JSONObject();
            // The certificate list is built fresh on each request by a new CertManager3.
            jsonResult.put("CertList", new CertManager3().getCertListToJson());
            jsonRes.put("ErrorCode", "00000000");
            jsonRes.put("ErrorMessage", "");
            jsonRes.put("Result", jsonResult);
            result = jsonRes.toJSONString();
        } else if (engineReq.equalsIgnoreCase("SCRAP")) {
            result = processScrap(httpExchange, bodyText);
        } else {
            // Unknown paths get a 404 with an empty body; result stays null, so nothing more is
            // written.
            httpExchange.sendResponseHeaders(404, 0);
            httpExchange.getResponseBody().close();
        }

        if( result != null) {
            OutputStream os = httpExchange.getResponseBody();
            // For JSONP the reply becomes, for example, cb({...}); so the page's function cb is
            // called with the JSON object.
            if( callback != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(callback);
                sb.append("(");
                sb.append(result);
                sb.append(");");
                result = sb.toString();
            }
            writeBody(os, result);
            os.flush();
            os.close();
        }
    }

}
